/*
 * Stand-in for the youth Banner library (not served by any registry here): the app's way of
 * loading one banner entry into the ImageView that Banner made for it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
