package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.live.view.MicSeatView;

/**
 * Action 0 takes the empty seat at the given index, through the live-auth check; other actions
 * concern an occupied seat and need no request.
 */
class MicControlHandler implements MicSeatView.MicControlListener {
    final LiveAudioPartyFragment fragment;

    MicControlHandler(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMicAction(int action, int position) {
        if (action == 0) {
            fragment.checkLiveAuth(null, position);
        }
    }
}
