/*
 * Callback reporting whether an operation succeeded or failed, without details.
 */
package com.obtara.easylive.live.listener;

public interface ResultCallback {
    void onSuccess();

    void onFail();
}
