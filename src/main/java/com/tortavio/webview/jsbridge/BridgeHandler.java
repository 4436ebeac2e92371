package com.tortavio.webview.jsbridge;

/**
 * Handles one named bridge call from JavaScript; results go back through the given callback
 * function.
 */
public interface BridgeHandler {

    /**
      * @param dispatchUrl bridge 方法的url
      * @param data        js 调用方法时传递的data
      * @param function    BridgeWebView 回传数据给js的方法
      */
    void handler(String dispatchUrl, String data, final CallBackFunction function);

}
