package com.mobile.auth.gatewayauth.manager.compat;

import com.mobile.auth.gatewayauth.model.TokenRet;

/** Stand-in for the carrier one-tap login SDK's ResultCodeProcessor (com.mobile.auth.gatewayauth.manager.compat). */
public interface ResultCodeProcessor {
    String convertCode(String resultCode);

    String getApiLevel();

    TokenRet convertErrorInfo(String resultCode, String resultMsg, String vendorName);
}
