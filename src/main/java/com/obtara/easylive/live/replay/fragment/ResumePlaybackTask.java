/*
 * Runnable that calls resumePlayback() on the given replay fragment each time it is run.
 */
package com.obtara.easylive.live.replay.fragment;

class ResumePlaybackTask implements Runnable {
    private final LiveReplayFragment fragment;

    ResumePlaybackTask(LiveReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.resumePlayback();
    }
}
