package com.obtara.easylive.core.base.util;

import android.app.Application;
import android.content.Context;

import com.obtara.easylive.permission.ActivityTracker;

/**
 * Starts the base module: keeps the application context for the base helpers (preferences, debug
 * flags), and registers once with the application the activity tracker that tells foreground,
 * background and the activity stack.
 */
public class CoreInitializer {

    private static boolean initialized;
    private static volatile Context appContext;

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = app;
        if (initialized) {
            return;
        }
        if (app instanceof Application) {
            ActivityTracker.register((Application) app);
            initialized = true;
        }
    }

    /**
     * The application context given to {@link #init}; throws if init has not run.
     */
    public static Context getAppContext() {
        Context c = appContext;
        if (c == null) {
            throw new NullPointerException("u should init first");
        }
        return c;
    }
}
