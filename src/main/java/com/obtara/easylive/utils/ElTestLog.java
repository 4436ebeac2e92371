/*
 * Sends debug messages to the shared log under the "el_test" tag, and only while DebugConfig
 * reports debug mode as enabled.
 */
package com.obtara.easylive.utils;

import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.live.util.KTVLog;

public class ElTestLog {

    public static void logDebug(String message) {
        if(DebugConfig.isDebugEnabled())
        {
            KTVLog.commonLog("el_test", message);
        }
    }
}
