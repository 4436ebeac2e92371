package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;

class PhoneNumberAuthHelper$23 implements RequestCallback {
    final PhoneNumberAuthHelper this$0;

    PhoneNumberAuthHelper$23(PhoneNumberAuthHelper phoneNumberAuthHelper) {
        this.this$0 = phoneNumberAuthHelper;
    }

    public void handleVendorListSuccess(Void t) {
    }

    public void handleVendorListFailure(String str) {
        try {
            PhoneNumberAuthHelper.access$11300(this.this$0).d("GetVendorList failed!", str);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
    public void onSuccess(Object obj) {
        try {
            handleVendorListSuccess((Void) obj);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
    public void onError(Object obj) {
        try {
            handleVendorListFailure((String) obj);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
