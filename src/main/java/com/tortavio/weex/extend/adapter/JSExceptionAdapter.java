/*
 * Writes each JavaScript exception Weex reports to the "weex" log, using its string form, and
 * neither rethrows nor recovers.
 */
package com.tortavio.weex.extend.adapter;

import com.obtara.easylive.live.util.KTVLog;

import org.apache.weex.adapter.IWXJSExceptionAdapter;

/**
 * Weex JS 异常：写入日志
 */
public class JSExceptionAdapter implements IWXJSExceptionAdapter {

    @Override
    public void onJSException(Object exception) {
        KTVLog.e("weex", "js exception: " + exception);
    }
}
