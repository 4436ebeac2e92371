/*
 * Callback that receives an error as a numeric code plus a message.
 */
package com.obtara.easylive.sdk;

public interface ErrorCallback {
    void reportError(int code, String message);
}
