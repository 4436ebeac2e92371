package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.CommonUtils;

class PhoneNumberAuthHelper$27 implements Runnable {
    final PhoneNumberAuthHelper this$0;
    final MonitorStruct val$monitorStruct;
    final TokenResultListener val$requestTokenListener;
    final String val$requestTokenListenerId;
    final ResultCodeProcessor val$resultCodeProcessor;
    final String val$vendorKey;

    PhoneNumberAuthHelper$27(PhoneNumberAuthHelper phoneNumberAuthHelper, String str, TokenResultListener tokenResultListener, ResultCodeProcessor resultCodeProcessor, MonitorStruct monitorStruct, String str2) {
        this.this$0 = phoneNumberAuthHelper;
        this.val$vendorKey = str;
        this.val$requestTokenListener = tokenResultListener;
        this.val$resultCodeProcessor = resultCodeProcessor;
        this.val$monitorStruct = monitorStruct;
        this.val$requestTokenListenerId = str2;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            PhoneNumberAuthHelper.access$10300(this.this$0, "", "", CommonUtils.buildJsonResult("", ""), this.val$vendorKey, this.val$requestTokenListener, this.val$resultCodeProcessor, this.val$monitorStruct, this.val$requestTokenListenerId);
            PhoneNumberAuthHelper.access$11300(this.this$0).d("");
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
