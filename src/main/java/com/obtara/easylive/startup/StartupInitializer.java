/*
 * Runs startup setup in a fixed order: the utility helpers receive the Application first, then the
 * route tables are registered, and only after that does ARouter.init run.
 */
package com.obtara.easylive.startup;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.easylive.special.navigation.EasyliveRoutes;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.ToastUtil;
import com.obtara.easylive.weexcache.util.ChatSettingsHelper;

/**
 * 启动时初始化各基础模块（LiveApplication.onCreate 调用）
 */
public class StartupInitializer {

    public static void init(Application app) {
        AppUtils2.init(app);
        ToastUtil.init(app);
        ChatSettingsHelper.init(app);
        DeviceInfoUtils.initUserAgent();
        EasyliveRoutes.register();
        ARouter.init(app);
    }
}
