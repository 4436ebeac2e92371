package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$5 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper this$0;
    final PreLoginResultListener val$preListener;
    final int val$timeout;

    PhoneNumberAuthHelper$5(PhoneNumberAuthHelper phoneNumberAuthHelper, TokenResultListener tokenResultListener, int i, PreLoginResultListener preLoginResultListener) {
        super(tokenResultListener);
        this.this$0 = phoneNumberAuthHelper;
        this.val$timeout = i;
        this.val$preListener = preLoginResultListener;
    }

    @Override
    public void run() {
        try {
            PhoneNumberAuthHelper.access$10000(this.this$0, this.val$timeout, this.val$preListener, PhoneNumberAuthHelper.access$11500(this.this$0), true);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
