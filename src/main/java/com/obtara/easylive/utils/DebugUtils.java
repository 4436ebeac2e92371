/*
 * Sends a debug message to KTVLog.commonLog under the tag "el_test", but only while
 * CommonFlags.isLogEnabled() returns true.
 */
package com.obtara.easylive.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.live.util.KTVLog;

public class DebugUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(String log){
        // When PatchProxy.proxy reports the call as supported, the method returns before checking
        // the flag or logging anything.
        if (PatchProxy.proxy(new Object[]{log}, null, changeQuickRedirect, true, 20095, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(CommonFlags.isLogEnabled()){
            KTVLog.commonLog("el_test", log);
        }
    }
}
