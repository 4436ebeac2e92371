package com.mobile.auth.gatewayauth.manager.base;

/** Stand-in for the carrier one-tap login SDK's CarrierResult: a carrier's answer to a token request. */
public class CarrierResult {
    private final String code;
    private final String message;
    private final String data;
    private final String resultJson;
    private final boolean fromCache;

    public CarrierResult(String code, String message, String data, String resultJson, boolean fromCache) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.resultJson = resultJson;
        this.fromCache = fromCache;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public String getResultJson() {
        return resultJson;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
