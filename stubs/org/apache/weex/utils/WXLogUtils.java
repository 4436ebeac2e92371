package org.apache.weex.utils;

import android.util.Log;

/** Stand-in for Weex's WXLogUtils (org.apache.weex.utils). */
public class WXLogUtils {
    private static final String TAG = "weex";

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
