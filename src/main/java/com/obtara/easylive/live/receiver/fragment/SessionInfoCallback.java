package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.api.ApiSubscriber;

/**
 * The room is closed on the server: the owner leaves it.
 */
class SessionInfoCallback extends ApiSubscriber<Object> {
    final LiveAudioPartyFragment fragment;

    SessionInfoCallback(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        fragment.exitRoom();
    }
}
