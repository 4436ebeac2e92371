package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.live.publisher.view.PartyRoomMicUserDialog;
import com.obtara.easylive.model.mc.MCUser;

/**
 * The local user's mic dialog: mute toggles their own mic, leave gives up the seat.
 */
class MicUserActionListener implements PartyRoomMicUserDialog.OnMicUserListener {
    final LiveAudioPartyFragment fragment;

    MicUserActionListener(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMute(MCUser user) {
        fragment.muteMicUser(user, true);
    }

    @Override
    public void onLeave(MCUser user) {
        fragment.requestDownMic();
    }
}
