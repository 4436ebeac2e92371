package com.megvii.meglive_sdk.listener;

/** Stand-in for MegLive's PreCallback (com.megvii.meglive_sdk.listener). */
public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
