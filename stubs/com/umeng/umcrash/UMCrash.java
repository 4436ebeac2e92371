package com.umeng.umcrash;

import android.util.Log;

/**
 * Stand-in for Umeng APM's UMCrash (com.umeng.umcrash). The served AAR loads a native crash library and sends its
 * reports to Umeng's servers, which this machine cannot reach (its uploader retries without end, holding a socket
 * each time). Here a custom log goes to the device log with the registered callback's text, as a report would.
 */
public class UMCrash {
    private static UMCrashCallback callback;

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
    }

    public static void generateCustomLog(String msg, String tag) {
        Log.w(tag, msg + attached());
    }

    public static void generateCustomLog(Throwable e, String tag) {
        Log.w(tag, attached(), e);
    }

    private static String attached() {
        return callback == null ? "" : callback.onCallback();
    }
}
