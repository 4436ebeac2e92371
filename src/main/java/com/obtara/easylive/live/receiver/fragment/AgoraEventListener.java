package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.live.agora.AgoraEventListenerAdapter;

/**
 * The party room's engine events: joining and errors go to the room's log.
 */
class AgoraEventListener extends AgoraEventListenerAdapter {
    final LiveAudioPartyFragment fragment;

    AgoraEventListener(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoinSuccess() {
        fragment.logMessage("party agora joined");
    }

    @Override
    public void onError(int err) {
        fragment.logMessage("party agora error:" + err);
    }
}
