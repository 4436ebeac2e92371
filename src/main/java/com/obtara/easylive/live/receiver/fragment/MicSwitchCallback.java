/*
 * Request callback for turning a mic on or off: on success it picks the toast from the requested
 * state, and with notifyOthers set it updates anchorMicUserDialog.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.utils.ToastUtil;

class MicSwitchCallback extends ApiSubscriber<Object> {

    final LiveAudioPartyFragment fragment;
    final int state;
    final boolean notifyOthers;

    MicSwitchCallback(
            LiveAudioPartyFragment audioPartyFragment,
            int newstate,
            boolean notify) {
        fragment = audioPartyFragment;
        state = newstate;
        notifyOthers = notify;
    }

    @Override
    public void onSuccess(Object obj) {
        if (state == 0) {
            ToastUtil.showLong("闭麦成功");
        } else {
            ToastUtil.showLong("开麦成功");
        }

        if (notifyOthers) {
            // The mute status is the inverse of state, so state 1 (mic opened) stores 0 and state
            // 0 (mic closed) stores 1.
            fragment.anchorMicUserDialog.setMuteStatus(1 - state);
        }
    }
}
