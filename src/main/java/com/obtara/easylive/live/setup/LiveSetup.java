/*
 * Sets up gift sending for the live module with the application context: the send helper first,
 * then the gift resources.
 */
package com.obtara.easylive.live.setup;

import android.content.Context;

import com.obtara.easylive.live.sendgift.GiftSendHelper;
import com.obtara.easylive.live.sendgift.GiftSendUtils;
import com.obtara.easylive.utils.AppUtils2;

/**
 * 直播模块初始化（在 StartupInitializer 之后调用）
 */
public class LiveSetup {

    public static void init() {
        Context context = AppUtils2.getAppContext();
        GiftSendHelper.init(context);
        GiftSendUtils.initGiftResources(context);
    }
}
