package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.live.view.HostSettingView;

/**
 * The user card's host toggle for one user: the card's seat setting is brought up to date.
 */
class HostToggleListener implements HostSettingView.OnHostToggleListener {
    final LiveAudioPartyFragment fragment;
    final int targetUserId;

    HostToggleListener(LiveAudioPartyFragment fragment, int targetUserId) {
        this.fragment = fragment;
        this.targetUserId = targetUserId;
    }

    @Override
    public void onHostToggle(boolean setHost) {
        fragment.updateHostSetting(targetUserId);
    }
}
