package com.tortavio.easylive.songstudio.recording.service;

import android.os.Handler;

/**
 * Plays the accompaniment the anchor sings to.
 */
public interface PlayerService {

    interface OnCompletionListener {
        void onCompletion();
    }

    void setHandler(Handler handler);

    boolean start(String path, int startPositionMs);

    void pause();

    void resume();

    /**
     * @return the position reached, in ms
     */
    int stop();

    void seekTo(int positionMs);

    int getPlayedTimeMills();

    boolean isPlaying();

    void setVolume(float accompanyVolume, float playVolume);

    void onCompletion();
}
