/*
 * All SDK logging goes through these statics. Each checks the flag first, but callers still build
 * their message text while logging is off.
 */
package com.fenmetix.libsupersdk.util;

import android.util.Log;

/**
 * The SDK's log, silent until the start switches it on from the ENABLE_LOG meta-data.
 */
public class LogUtil {
    private static final String TAG = "SuperSDK";
    /**
     * Static and unsynchronized. It starts false, so anything logged before SuperSDK.onCreate sets
     * it is dropped.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

    public static void e(Throwable throwable) {
        if (enabled) {
            Log.e(TAG, throwable.toString(), throwable);
        }
    }
}
