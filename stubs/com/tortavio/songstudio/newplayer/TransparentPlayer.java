package com.tortavio.songstudio.newplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Stand-in for the native transparent-MP4 player (decoder and GL renderer are native and absent
 * here). Nothing is drawn: each play ends at once, reported on the main thread after play has
 * returned its id, so a queue of clips moves on as it would after the last frame.
 */
public class TransparentPlayer {

    public interface OnPlayListener {
        void onPlayEnd(int id);

        void onVideoSizeChanged(int width, int height);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private int nextId;
    private boolean stopped;

    public void init() {
        stopped = false;
    }

    public void setSurface(Surface surface) {
    }

    public void setPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public int play(String path) {
        final int id = ++nextId;
        stopped = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPlayListener current = listener;
                if (!stopped && current != null) {
                    current.onPlayEnd(id);
                }
            }
        });
        return id;
    }

    public void resetRenderSize(int width, int height) {
    }

    public void stop() {
        stopped = true;
    }

    public void destroy() {
        stopped = true;
        listener = null;
    }
}
