package com.obtara.easylive.live.receiver.fragment;

import android.view.View;

/**
 * The room owner's settings item: opens the party notice, which the owner may edit.
 */
class OptClickListener implements View.OnClickListener {
    final LiveAudioPartyFragment fragment;

    OptClickListener(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPartyNotice();
    }
}
