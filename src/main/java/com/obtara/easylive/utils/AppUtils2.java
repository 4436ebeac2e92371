/*
 * Holds the application Context in a static field and starts the app's helper subsystems. Also
 * records login details and registers crash reporting.
 */
package com.obtara.easylive.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.obtara.easylive.api.ApiParams;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.KTVLog;

import java.util.Objects;

public class AppUtils2 {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static Context getAppContext() {
        return Objects.requireNonNull(appContext, "u should init first");
    }

    /**
     * Stores the application Context rather than the caller's; init must run first, because before
     * it getAppContext throws NullPointerException.
     */
    public static void init(@NonNull Context context) {
        appContext = context.getApplicationContext();
        com.obtara.easylive.core.base.util.CoreInitializer.init(context);
        com.obtara.easylive.logfile.TempFileManager.loadFiles();
        KTVLog.init();
        ToastUtils.init(context);
        PrefsUtils.init();
        AppResources.setContext(context);
    }

    public static void logEvent(int appId, String userId, String userToken) {
        ApiParams.setLoginInfo(appId, userId, userToken);
        AnalyticsHelper.registerCrashCallback(appId);
    }
}
