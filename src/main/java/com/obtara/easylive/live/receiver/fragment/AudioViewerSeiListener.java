/*
 * Agora event listener for LiveAudioViewerFragment that moves work onto the main thread: SEI data
 * becomes a SeiVolumeRunnable and text messages become a LyricDisplayRunnable.
 */
package com.obtara.easylive.live.receiver.fragment;

import com.obtara.easylive.live.agora.AgoraEventListenerAdapter;
import com.obtara.easylive.model.mc.SeiData;
import com.obtara.easylive.utils.IoHelper;

class AudioViewerSeiListener extends AgoraEventListenerAdapter {

    final LiveAudioViewerFragment fragment;

    AudioViewerSeiListener(LiveAudioViewerFragment viewerFragment) {
        fragment = viewerFragment;
    }

    @Override
    public void onSeiData(SeiData seiData) {
        IoHelper.runOnMainThread(new SeiVolumeRunnable(this, seiData));
    }

    @Override
    public void onMessage(String message) {
        // When audio mixing is supported, the message only triggers a mix check and is never shown
        // as a lyric.
        if (fragment.isAudioMixSupported()) {
            fragment.postAudioMixCheck();
            return;
        }

        if (!fragment.needsRefresh) {
            return;
        }

        IoHelper.runOnMainThread(new LyricDisplayRunnable(this, message));
    }

}
