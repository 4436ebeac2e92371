/*
 * Shows the audio-effect volume dialog on each tap. The dialog is created on the first tap and
 * stored on the fragment, so later taps reuse the same dialog and listener.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.view.View;

import com.obtara.easylive.live.publisher.view.VolumeDialog;

/**
 * The audio-effect button: the volume dialog is built once and its changes go to the fragment.
 */
class VolumeButtonClickListener implements View.OnClickListener {
    final LiveAudioPartyFragment fragment;

    VolumeButtonClickListener(LiveAudioPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Built with the tapped button's context; because the dialog stays on the fragment, its
        // listener is attached only once.
        if (fragment.volumeDialog == null) {
            fragment.volumeDialog = new VolumeDialog(v.getContext());
            fragment.volumeDialog.setOnVolumeChangeListener(new VolumeDialog.OnVolumeChangeListener() {
                @Override
                public void onVolumeChanged(int volume) {
                    fragment.onEffectVolumeChanged(volume);
                }
            });
        }
        fragment.volumeDialog.show();
    }
}
