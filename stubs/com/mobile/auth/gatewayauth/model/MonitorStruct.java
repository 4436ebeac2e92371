package com.mobile.auth.gatewayauth.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the carrier one-tap login SDK's MonitorStruct: what is recorded about one SDK call. */
public class MonitorStruct {
    private String action;
    private long startTime;
    private String apiLevel;
    private String vendorKey;
    private int urgency;
    private String requestId;
    private String sessionId;
    private String authSdkCode;
    private String cache;
    private String carrierFailedResultData;
    private final Map<String, String> apiParams = new HashMap<>();

    public void setAction(String action) {
        this.action = action;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setApiLevel(String apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAuthSdkCode(String authSdkCode) {
        this.authSdkCode = authSdkCode;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public void setCarrierFailedResultData(String data) {
        this.carrierFailedResultData = data;
    }

    public void putApiParam(String key, String value) {
        apiParams.put(key, value);
    }

    public String getAction() {
        return action;
    }

    public String getAuthSdkCode() {
        return authSdkCode;
    }
}
