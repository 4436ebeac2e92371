package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;

/** Stand-in for the carrier one-tap login SDK's vendor-list callback of the environment check. */
class PhoneNumberAuthHelper$22$1 implements RequestCallback {
    final PhoneNumberAuthHelper$22 task;

    PhoneNumberAuthHelper$22$1(PhoneNumberAuthHelper$22 task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(Object error) {
        PhoneNumberAuthHelper.getLogger(this.task.helper).d("GetVendorList failed!", String.valueOf(error));
    }
}
