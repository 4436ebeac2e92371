package com.obtara.easylive.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obtara.easylive.api.ApiCommonParams;
import com.obtara.easylive.core.base.util.CoreInitializer;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.statistics.sensorsdata.SensorsSdkHelper;
import com.obtara.easylive.logfile.TempFileManager;


/**
 * 提供ApplicationContext
 */

public class AppContextHolder {


    /**
     * Throws NullPointerException if init has not run.
     */
    public static Context getAppContext() {
        return CoreInitializer.getAppContext();
    }

    /**
     * The application context is stored (by the base module), not the passed one, to avoid holding
     * an Activity. It is set first because the helpers below may read it.
     */
    public static void init(@NonNull Context appContext) {
        CoreInitializer.init(appContext);
        TempFileManager.loadFiles();

        KTVLog.init();
        ToastUtils.init(appContext);
        PreferenceUtils.init();
        ResourceHelper.setContext(appContext);
    }

    /**
     * Also stores the login info in the shared request parameters before the analytics calls.
     */
    public static void reportEvent(int uid, String lineGuard, String foreignGuard) {
        ApiCommonParams.setLoginInfo(uid, lineGuard, foreignGuard);
        UmengAnalytics.noOpInt(uid);

        SensorsSdkHelper.login2(uid);
    }

}
