package com.tortavio.easylive.songstudio.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Stand-in for the native transparent-MP4 gift player (its decoder and GL renderer are native and
 * absent here). Nothing is drawn: each play ends at once, reported on the main thread after play
 * has returned its index, so a queue of clips moves on as it would after the last frame.
 */
public class ElTransparentPlayer {

    public interface OnPlayListener {
        void onVideoSizeChanged(int width, int height);

        void onPlayEnd(int index);
    }

    private static int nextHandle = 1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private int nextIndex;
    private boolean stopped;

    public synchronized int init() {
        stopped = false;
        return nextHandle++;
    }

    public void setSurface(int handle, Surface surface) {
    }

    public void setPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public int play(int handle, String url) {
        final int index = ++nextIndex;
        stopped = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPlayListener current = listener;
                if (!stopped && current != null) {
                    current.onPlayEnd(index);
                }
            }
        });
        return index;
    }

    public void stop(int handle) {
        stopped = true;
    }

    public void destroy(int handle) {
        stopped = true;
        listener = null;
    }
}
