package com.evrilin.student.utils;

import android.support.v4.content.FileProvider;

/**
 * 重写Provider
 *
 */
public class MyProvider extends FileProvider {
}
