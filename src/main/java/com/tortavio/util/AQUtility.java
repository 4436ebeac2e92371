/*
 * Lazily makes one Handler on the main looper and posts runnables to it, at once or after a delay
 * in milliseconds, so work from any thread runs on the main thread.
 */
package com.tortavio.util;

import android.os.Handler;
import android.os.Looper;

public class AQUtility {
    private static Handler handler;

    /**
     * Synchronized so two first calls on different threads still create only one Handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable run) {
        getHandler().post(run);
    }

    public static void postDelayed(Runnable run, long delay) {
        getHandler().postDelayed(run, delay);
    }
}
