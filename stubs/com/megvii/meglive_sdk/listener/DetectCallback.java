package com.megvii.meglive_sdk.listener;

/** Stand-in for MegLive's DetectCallback (com.megvii.meglive_sdk.listener). */
public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
