package com.mobile.auth.gatewayauth;

class PhoneNumberAuthHelper$6 implements TokenResultListener {
    final PhoneNumberAuthHelper this$0;
    final PreLoginResultListener val$preListener;

    PhoneNumberAuthHelper$6(PhoneNumberAuthHelper phoneNumberAuthHelper, PreLoginResultListener preLoginResultListener) {
        this.this$0 = phoneNumberAuthHelper;
        this.val$preListener = preLoginResultListener;
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public void onTokenSuccess(String str) {
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public void onTokenFailed(String str) {
        try {
            if (this.val$preListener != null) {
                this.val$preListener.onTokenFailed(PhoneNumberAuthHelper.access$10900(this.this$0).getVendorName(), str);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
