/*
 * Callback interface that reports a switch's new on or off state.
 */
package com.obtara.easylive.live.listener;

public interface SwitchListener {
    void onStateChanged(boolean isOpenFloatWindow);
}
