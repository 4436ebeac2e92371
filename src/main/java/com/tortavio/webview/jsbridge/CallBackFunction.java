package com.tortavio.webview.jsbridge;

/**
 * Hands a bridge call's answer back to the page.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
