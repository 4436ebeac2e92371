package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.utils.TaskRunner;

class PhoneNumberAuthHelper$24 extends TaskRunner.CallbackTask {
    final PhoneNumberAuthHelper this$0;
    final int val$type;

    PhoneNumberAuthHelper$24(PhoneNumberAuthHelper phoneNumberAuthHelper, TokenResultListener tokenResultListener, int i) {
        super(tokenResultListener);
        this.this$0 = phoneNumberAuthHelper;
        this.val$type = i;
    }

    @Override
    public void run() {
        try {
            PhoneNumberAuthHelper phoneNumberAuthHelper = this.this$0;
            int i = this.val$type;
            PhoneNumberAuthHelper.access$9800(phoneNumberAuthHelper, i, PhoneNumberAuthHelper.access$11500(phoneNumberAuthHelper), true, PhoneNumberAuthHelper.access$11700(this.this$0));
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
