package com.huawei.hms.aaid;

import android.content.Context;

/**
 * Stand-in for Huawei HMS Push's HmsInstanceId (com.huawei.hms.aaid): this phone has no HMS Core, so asking for a
 * token fails as the SDK fails there.
 */
public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext());
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("907135000: HMS Core is not installed on this device");
    }
}
