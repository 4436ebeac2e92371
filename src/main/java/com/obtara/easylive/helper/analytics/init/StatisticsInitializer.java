package com.obtara.easylive.helper.analytics.init;

import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AnalyticsHelper;

/**
 * Statistics set-up run by the entry screen: crash reports carry the signed-in user's id.
 */
public class StatisticsInitializer {

    public static void init() {
        AnalyticsHelper.registerCrashCallback(UserSession.isLoggedIn() ? UserSession.getUserInfo().userId : 0);
    }
}
