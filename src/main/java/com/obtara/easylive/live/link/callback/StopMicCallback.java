package com.obtara.easylive.live.link.callback;

/**
 * Answer of the stop-mic confirm dialog.
 */
public interface StopMicCallback {
    void onConfirm();

    void cancel();
}
