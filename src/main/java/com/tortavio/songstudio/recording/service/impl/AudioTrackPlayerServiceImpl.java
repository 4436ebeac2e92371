package com.tortavio.songstudio.recording.service.impl;

import android.os.Handler;
import android.os.SystemClock;

import com.tortavio.easylive.songstudio.recording.service.PlayerService;

/**
 * Plays the accompaniment through the speaker. The sound output is a device this machine lacks:
 * a plain stand-in that keeps the play position by the clock.
 */
public class AudioTrackPlayerServiceImpl implements PlayerService {
    private Handler handler;
    private String path;
    private boolean playing;
    private int basePositionMs;
    private long startedAt;
    private float accompanyVolume = 1f;
    private float playVolume = 1f;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public boolean start(String path, int startPositionMs) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        this.path = path;
        basePositionMs = Math.max(0, startPositionMs);
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        return true;
    }

    @Override
    public void pause() {
        if (playing) {
            basePositionMs = getPlayedTimeMills();
            playing = false;
        }
    }

    @Override
    public void resume() {
        if (!playing && path != null) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    @Override
    public int stop() {
        int position = getPlayedTimeMills();
        playing = false;
        path = null;
        basePositionMs = 0;
        return position;
    }

    @Override
    public void seekTo(int positionMs) {
        basePositionMs = Math.max(0, positionMs);
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public int getPlayedTimeMills() {
        if (!playing) {
            return basePositionMs;
        }
        return basePositionMs + (int) (SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setVolume(float accompanyVolume, float playVolume) {
        this.accompanyVolume = accompanyVolume;
        this.playVolume = playVolume;
    }

    public float getAccompanyVolume() {
        return accompanyVolume;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void onCompletion() {
    }
}
