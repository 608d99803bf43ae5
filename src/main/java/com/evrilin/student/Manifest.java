/*
 * Declares the app's custom JPush message permission name.
 */
package com.evrilin.student;

public final class Manifest {

    public final static class permission {

        public static final String JPUSH_MESSAGE = "com.evrilin.student.permission.JPUSH_MESSAGE";

    }
}
