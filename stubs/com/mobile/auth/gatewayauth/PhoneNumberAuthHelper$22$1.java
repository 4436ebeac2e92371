package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;

/** Stand-in for the carrier one-tap login SDK's vendor-list callback of the environment check. */
class PhoneNumberAuthHelper$22$1 implements RequestCallback {
    final PhoneNumberAuthHelper$22 this$1;

    PhoneNumberAuthHelper$22$1(PhoneNumberAuthHelper$22 task) {
        this.this$1 = task;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(Object error) {
        PhoneNumberAuthHelper.access$11300(this.this$1.this$0).d("GetVendorList failed!", String.valueOf(error));
    }
}
