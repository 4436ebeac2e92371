package com.obtara.easylive.live.receiver.fragment;

import android.view.View;

import com.obtara.easylive.api.ApiSubscriber;

/**
 * A favourited room is marked so on the session, and its collect button goes.
 */
class FavoriteRoomCallback extends ApiSubscriber<Object> {
    final LiveAudioPartyFragment fragment;

    FavoriteRoomCallback(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        if (fragment.getSessionInfo() != null) {
            fragment.getSessionInfo().setIsfavorite(1);
        }
        fragment.collectView.setVisibility(View.GONE);
    }
}
