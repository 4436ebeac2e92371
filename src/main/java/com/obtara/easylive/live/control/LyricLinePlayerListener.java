package com.obtara.easylive.live.control;

import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerLayout;

/**
 * Hands the mini player's buttons to a party room singer: start and play-again start the song,
 * pause and resume pause it, closing the player stops singing.
 */
class LyricLinePlayerListener implements MiniPlayerLayout.MiniPlayerListener {
    private final MiniPlayerLayout.LyricLineListener listener;

    LyricLinePlayerListener(MiniPlayerLayout.LyricLineListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPlayStart() {
        listener.onLinkStart();
    }

    @Override
    public void onPlayAgain() {
        listener.onLinkStart();
    }

    @Override
    public void onPlayPause() {
        listener.onLinkEnd();
    }

    @Override
    public void onAccompanyStart() {
        listener.onScoreUpdate();
    }

    @Override
    public void onNext(boolean fromUser, boolean isLive) {
    }

    @Override
    public void onAudioEffectClick() {
    }

    @Override
    public void onClose() {
        listener.onRoomReady();
    }
}
