package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/** Stand-in for OPPO (HeyTap) Push's HeytapPushManager (com.heytap.msp.push): no push service on this phone. */
public class HeytapPushManager {
    private static final int ERROR_NOT_SUPPORTED = -2;

    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(ERROR_NOT_SUPPORTED, null);
        }
    }
}
