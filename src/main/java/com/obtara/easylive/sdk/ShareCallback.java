/*
 * Share outcome callback: either a result with channel, code and message, or a cancel.
 */
package com.obtara.easylive.sdk;

public interface ShareCallback {

    void onResult(String channel, String code, String message);
    void onCancel();

}
