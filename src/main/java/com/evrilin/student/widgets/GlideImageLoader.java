package com.evrilin.student.widgets;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Glide加载图片，轮播图调用
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The URI is set first, so that Glide's image (at once from its cache) is not cleared by it.
        imageView.setImageURI(Uri.parse(String.valueOf(path)));
        Glide.with(context).load(path).into(imageView);
    }
}
