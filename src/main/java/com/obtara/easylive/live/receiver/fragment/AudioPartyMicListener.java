/*
 * Adapter that forwards mic-user actions from MicUserActionView to LiveAudioPartyFragment: mute
 * and confirm become muteMicUser and kickOffMicUser on the given user, each with false as the
 * second argument, and refresh reloads the mic list.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.live.publisher.view.MicUserActionView;
import com.obtara.easylive.model.mc.MCUser;

class AudioPartyMicListener implements MicUserActionView.OnMicUserActionListener {

    final LiveAudioPartyFragment fragment;

    AudioPartyMicListener(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMute(MCUser user) {
        fragment.muteMicUser(user, false);
    }

    @Override
    public void onConfirm(MCUser user) {
        fragment.kickOffMicUser(user, false);
    }

    @Override
    public void onRefresh() {
        fragment.refreshMicList();
    }
}
