package com.evrilin.student;

import com.facebook.soloader.SoLoader;

/**
 * MApplication under Robolectric, which has no native library folder: SoLoader (reached from
 * Fresco.initialize) needs its test mode first.
 */
public class TestApp extends MApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
