package com.tortavio.easylive.songstudio.video.player;

import java.util.List;

/** Stand-in for the native video player's stop callback (the player library is not on this machine). */
public interface OnStoppedCallback {
    void getstaticsData(long time, float fps, float kbs, float timeout, int packetLose, float audioDelay,
                        List<Double> uploadCaton, List<Double> decodeCaton, List<Double> playCaton);

    void onStopped();
}
