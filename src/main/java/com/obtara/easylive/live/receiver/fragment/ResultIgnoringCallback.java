package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.api.ApiSubscriber;

/**
 * The request's result is not used; the room follows the server's socket messages.
 */
class ResultIgnoringCallback extends ApiSubscriber<Object> {
    final LiveAudioPartyFragment fragment;

    ResultIgnoringCallback(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
    }
}
