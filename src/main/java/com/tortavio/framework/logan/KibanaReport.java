package com.tortavio.framework.logan;

import android.util.Log;

/**
 * Files a line in the app's diagnostic log (RTC and socket connection events).
 */
public final class KibanaReport {
    private static final String TAG = "KibanaReport";

    private KibanaReport() {
    }

    public static void report(String message) {
        Log.i(TAG, message == null ? "" : message);
    }
}
