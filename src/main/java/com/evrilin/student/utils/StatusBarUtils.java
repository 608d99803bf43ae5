/*
 * Sets the status bar colour and icon shade through StatusBarCompat, leaves releases whose version
 * string starts with "5.1" untouched, and ignores any exception.
 */
package com.evrilin.student.utils;

import android.app.Activity;
import android.os.Build;

import com.githang.statusbar.StatusBarCompat;

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color, boolean dark) {
        try {

            // For example, "5.1.1" is skipped while "5.0" goes on.
            if (Build.VERSION.RELEASE.startsWith("5.1")){
                return;
            }
            StatusBarCompat.setStatusBarColor(activity, color, dark);

        } catch (Exception e) {

        }
    }
}
