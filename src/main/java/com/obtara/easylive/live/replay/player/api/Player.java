/*
 * Declares the playback contract: a caller sets a display and data source, prepares
 * asynchronously, then starts, pauses, seeks, stops, resets or releases, and can query position,
 * duration and buffering.
 */
package com.obtara.easylive.live.replay.player.api;

import android.view.SurfaceHolder;

public interface Player {
    public void setDisplay(SurfaceHolder surfaceHolder);

    public int getBufferPercent();

    public void setDataSource(String filePath);

    public void prepareAsync();

    public int getCurrentPosition();

    public int getDuration();

    public boolean isPlaying();

    public void pause();

    public void release();

    public void reset();

    public void seekTo(int pos);

    public void start();

    public void stop();
}
