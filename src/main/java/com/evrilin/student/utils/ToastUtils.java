/*
 * Shows short or long Android toasts from either a string or a string resource id. All four
 * methods build the toast from the application context in MApplication.mApplication, so callers
 * need not pass a Context.
 */
package com.evrilin.student.utils;

import android.widget.Toast;

import com.evrilin.student.MApplication;

/**
 * Toast工具类
 */
public class ToastUtils {

    public static void show(String text) {
        // LENGTH_SHORT and LENGTH_LONG are duration flags, not milliseconds.
        Toast.makeText(MApplication.mApplication, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(MApplication.mApplication, text, Toast.LENGTH_LONG).show();
    }

    /**
     * An unknown resource id throws Resources.NotFoundException.
     */
    public static void show(int resId) {
        Toast.makeText(MApplication.mApplication, MApplication.mApplication.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(MApplication.mApplication, MApplication.mApplication.getString(resId), Toast.LENGTH_LONG).show();
    }
}
