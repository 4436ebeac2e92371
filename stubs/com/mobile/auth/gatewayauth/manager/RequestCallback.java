package com.mobile.auth.gatewayauth.manager;

/** Stand-in for the carrier one-tap login SDK's RequestCallback (com.mobile.auth.gatewayauth.manager). */
public interface RequestCallback {
    void onSuccess(Object result);

    void onError(Object error);
}
