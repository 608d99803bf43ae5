package com.evrilin.student.utils;

import android.widget.Toast;

import com.evrilin.student.MApplication;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * Uses the application context, so it works without an Activity; MApplication.mApplication
     * must be set before any call.
     */
    public static void show(String text) {
        Toast.makeText(MApplication.mApplication, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(MApplication.mApplication, text, Toast.LENGTH_LONG).show();
    }

    /**
     * The int is a string resource id, not a number to print; an unknown id throws
     * Resources.NotFoundException.
     */
    public static void show(int text) {
        Toast.makeText(MApplication.mApplication, MApplication.mApplication.getString(text), Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int text) {
        Toast.makeText(MApplication.mApplication, MApplication.mApplication.getString(text), Toast.LENGTH_LONG).show();
    }
}
