package com.obtara.easylive.live.receiver.fragment;

import android.view.View;

/**
 * The mic button opens the mic panel (after the audio permission check).
 */
class MicButtonClickListener implements View.OnClickListener {
    final LiveAudioPartyFragment fragment;

    MicButtonClickListener(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startMicConnect();
    }
}
