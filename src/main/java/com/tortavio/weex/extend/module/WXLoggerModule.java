package com.tortavio.weex.extend.module;

import com.obtara.easylive.live.util.KTVLog;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * Weex 模块：日志，写入应用日志
 */
public class WXLoggerModule extends WXModule {

    @JSMethod(uiThread = false)
    public void log(String tag, String message) {
        KTVLog.commonLog(tag, message);
    }

    @JSMethod(uiThread = false)
    public void error(String tag, String message) {
        KTVLog.commonLog4Error(tag, message);
    }
}
