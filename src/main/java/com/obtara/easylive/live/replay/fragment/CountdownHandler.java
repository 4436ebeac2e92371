/*
 * Screen on/off observer for the replay fragment: turning the screen off pauses playback, while
 * turning it back on is ignored.
 */
package com.obtara.easylive.live.replay.fragment;

import com.obtara.easylive.utils.ScreenObserver;

class CountdownHandler implements ScreenObserver.ScreenListener {
    private final LiveReplayFragment fragment;

    CountdownHandler(LiveReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onScreenOff() {
                this.fragment.pausePlayback();
            }

    @Override
	public void onScreenOn() {
            }
}
