/*
 * Holds two custom permission names as string constants, one under the app's own package prefix.
 */
package com.syrazo.android;

public final class Manifest {
    public static final class permission {
        public static final String DEVICE_STATE="com.ut.permission.DEVICE_STATE";
        public static final String JPUSH_MESSAGE="com.syrazo.android.permission.JPUSH_MESSAGE";
    }
}
