/*
 * Callback for a vendor-list request. It ignores success and only writes the failure message to
 * the debug log; each entry point catches any Throwable and passes it to ErrorReporter.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;

class PhoneNumberAuthHelper$23 implements RequestCallback {
    final PhoneNumberAuthHelper helper;

    PhoneNumberAuthHelper$23(PhoneNumberAuthHelper helper) {
        this.helper = helper;
    }

    public void handleVendorListSuccess(Void t) {
    }

    public void handleVendorListFailure(String message) {
        try {
            PhoneNumberAuthHelper.getLogger(this.helper).d("GetVendorList failed!", message);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
    public void onSuccess(Object result) {
        try {
            // The result is cast to Void, so any non-null value throws ClassCastException, which
            // is then reported.
            handleVendorListSuccess((Void) result);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    @Override // com.mobile.auth.gatewayauth.manager.RequestCallback
    public void onError(Object error) {
        try {
            // The error is cast to String before it is logged. A value of any other type is
            // reported through ErrorReporter instead of being logged.
            handleVendorListFailure((String) error);
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }
}
