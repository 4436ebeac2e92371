package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$26 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper this$0;
    final TokenResultListener val$listener;
    final ResultCodeProcessor val$processor;
    final long val$timeout;

    PhoneNumberAuthHelper$26(PhoneNumberAuthHelper phoneNumberAuthHelper, TokenResultListener tokenResultListener, long j, TokenResultListener tokenResultListener2, ResultCodeProcessor resultCodeProcessor) {
        super(tokenResultListener);
        this.this$0 = phoneNumberAuthHelper;
        this.val$timeout = j;
        this.val$listener = tokenResultListener2;
        this.val$processor = resultCodeProcessor;
    }

    @Override
    public void run() {
        try {
            PhoneNumberAuthHelper.access$10100(this.this$0, this.val$timeout, this.val$listener, this.val$processor);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
