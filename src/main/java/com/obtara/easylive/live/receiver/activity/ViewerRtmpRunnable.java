/*
 * Runnable that restarts the static viewer player on the RTMP address of the activity's session,
 * read when it runs.
 */
package com.obtara.easylive.live.receiver.activity;

class ViewerRtmpRunnable implements Runnable {
    final LiveViewerActivity activity;

    ViewerRtmpRunnable(LiveViewerActivity _activity) {
        activity = _activity;
    }

    @Override
    public void run() {
        LiveViewerActivity.getPlayer().restartWithRtmp(activity.getSessionInfo().getRtmp());
    }
}
