package com.umeng.umverify.listener;

/** Stand-in for Umeng verify's UMTokenResultListener (com.umeng.umverify.listener): results as JSON text. */
public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
