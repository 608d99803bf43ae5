/*
 * Wraps android.util.Log debug, info and error calls so they print only when the configured
 * environment is Test; in any other environment every call does nothing. The one-argument forms
 * use the shared tag.
 */
package com.evrilin.student.utils;

import android.util.Log;

import com.evrilin.student.Conf;

/**
 * Log工具类
 */
public class LogUtils {


    /**
     * Tag used by the one-argument overloads.
     */
    public static final String TAG = "FCJK";

    public static void d(String msg) {

        if( Conf.ConfEnvType == Conf.EnvType.Test) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {

        if( Conf.ConfEnvType == Conf.EnvType.Test) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if( Conf.ConfEnvType == Conf.EnvType.Test) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {

        if( Conf.ConfEnvType == Conf.EnvType.Test) {
            Log.i(tag, msg);
        }

    }

    public static void e(String msg) {
        if( Conf.ConfEnvType == Conf.EnvType.Test) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {

        if( Conf.ConfEnvType == Conf.EnvType.Test) {
            Log.e(tag, msg);
        }

    }
}
