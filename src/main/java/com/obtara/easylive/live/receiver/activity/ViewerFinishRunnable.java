/*
 * Runnable that restarts the viewer activity's player each time it runs.
 */
package com.obtara.easylive.live.receiver.activity;

class ViewerFinishRunnable implements Runnable {
    final LiveViewerActivity activity;

    ViewerFinishRunnable(LiveViewerActivity _activity) {
        activity = _activity;
    }

    @Override
    public void run() {
        activity.restartPlayer();
    }
}
