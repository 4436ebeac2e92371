/*
 * TokenResultListener adapter that turns a failed token result into a PreLoginResultListener
 * failure. The failure is tagged with the vendor name read from the helper at the moment of
 * failure; success results are ignored.
 */
package com.mobile.auth.gatewayauth;

class PhoneNumberAuthHelper$6 implements TokenResultListener {
    final PhoneNumberAuthHelper helper;
    final PreLoginResultListener preListener;

    PhoneNumberAuthHelper$6(PhoneNumberAuthHelper helper, PreLoginResultListener preListener) {
        this.helper = helper;
        this.preListener = preListener;
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public void onTokenSuccess(String ret) {
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public void onTokenFailed(String ret) {
        try {
            // When preListener is null the failure is dropped and nothing is reported.
            if (this.preListener != null) {
                // The vendor is looked up at call time, so a vendor change on the helper after
                // this listener was made is reflected in the name.
                this.preListener.onTokenFailed(PhoneNumberAuthHelper.getVendor(this.helper).getVendorName(), ret);
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
