package com.mobile.auth.gatewayauth;

/** Stand-in for the carrier one-tap login SDK's TokenResultListener (com.mobile.auth.gatewayauth): results as JSON. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
