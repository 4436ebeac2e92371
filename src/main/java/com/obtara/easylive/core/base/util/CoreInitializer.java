package com.obtara.easylive.core.base.util;

import android.app.Application;
import android.content.Context;

import com.obtara.easylive.permission.ActivityTracker;

/**
 * Starts the base module: the activity tracker that tells foreground, background and the activity
 * stack is registered once with the application.
 */
public class CoreInitializer {

    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ActivityTracker.register((Application) app);
            initialized = true;
        }
    }
}
