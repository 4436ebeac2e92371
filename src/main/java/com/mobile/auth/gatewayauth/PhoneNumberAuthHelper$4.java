package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$4 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper this$0;
    final PreLoginResultListener val$preListener;

    PhoneNumberAuthHelper$4(PhoneNumberAuthHelper phoneNumberAuthHelper, TokenResultListener tokenResultListener, PreLoginResultListener preLoginResultListener) {
        super(tokenResultListener);
        this.this$0 = phoneNumberAuthHelper;
        this.val$preListener = preLoginResultListener;
    }

    @Override
    public void run() {
        try {
            if (this.val$preListener == null) {
                return;
            }
            PhoneNumberAuthHelper.access$10000(this.this$0, 5000L, this.val$preListener, PhoneNumberAuthHelper.access$11800(this.this$0), false);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
