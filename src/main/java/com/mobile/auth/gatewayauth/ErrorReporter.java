/*
 * Logs a caught throwable, with its stack trace, at error level under one fixed tag.
 */
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(Throwable throwable) {
        Log.e(TAG, "caught", throwable);
    }
}
