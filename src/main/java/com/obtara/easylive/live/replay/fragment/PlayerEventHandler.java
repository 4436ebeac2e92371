/*
 * Forwards replay player events to the fragment: buffering changes set the host's share-enabled
 * flag, and control toggles show or hide the fragment's playback controls.
 */
package com.obtara.easylive.live.replay.fragment;

import com.obtara.easylive.special.live.player.replay.ReplayPlayerController;

class PlayerEventHandler implements ReplayPlayerController.PlayerEventListener {
    private final LiveReplayFragment fragment;

    PlayerEventHandler(LiveReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onBufferingChanged(boolean buffering) {
                // Skipped when the fragment has no host, so no call is made on null.
                if(this.fragment.host != null) {
                   this.fragment.host.setShareEnabled(buffering);
                }
            }

    @Override
	public void onControlsToggled(boolean visible) {
                if(visible) {
                   this.fragment.showControls();
                } else {
                   this.fragment.hideControls();
                }
            }
}
