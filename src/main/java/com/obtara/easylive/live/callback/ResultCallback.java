/*
 * Declares a success and failure callback pair that carries no payload.
 */
package com.obtara.easylive.live.callback;

public interface ResultCallback {
    void onSuccess();

    void onFail();
}
