/*
 * Runnable that reports a token request as failed through the helper's tokenFailed. It passes the
 * stored vendor key, listener, processor, monitor struct and listener id, together with an empty
 * code and message and a JSON result built from them, and then writes a debug log.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.CommonUtils;

/**
 * This is a plain Runnable, not a CallbackTask, so no listener is handed to a superclass; the
 * failure fires whenever the scheduler runs it.
 */
class PhoneNumberAuthHelper$27 implements Runnable {
    final PhoneNumberAuthHelper helper;
    final MonitorStruct monitorStruct;
    final TokenResultListener requestTokenListener;
    final String requestTokenListenerId;
    final ResultCodeProcessor resultCodeProcessor;
    final String vendorKey;

    PhoneNumberAuthHelper$27(PhoneNumberAuthHelper helper, String vendorKey, TokenResultListener requestTokenListener, ResultCodeProcessor resultCodeProcessor, MonitorStruct monitorStruct, String requestTokenListenerId) {
        this.helper = helper;
        this.vendorKey = vendorKey;
        this.requestTokenListener = requestTokenListener;
        this.resultCodeProcessor = resultCodeProcessor;
        this.monitorStruct = monitorStruct;
        this.requestTokenListenerId = requestTokenListenerId;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The failure is reported before the log is written. If tokenFailed throws, the log is
            // skipped and the Throwable goes to ErrorReporter.
            PhoneNumberAuthHelper.tokenFailed(this.helper, "", "", CommonUtils.buildJsonResult("", ""), this.vendorKey, this.requestTokenListener, this.resultCodeProcessor, this.monitorStruct, this.requestTokenListenerId);
            PhoneNumberAuthHelper.getLogger(this.helper).d("");
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
