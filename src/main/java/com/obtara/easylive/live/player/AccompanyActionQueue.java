package com.obtara.easylive.live.player;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs accompaniment steps one after another on the main thread, in the order they were queued.
 */
public class AccompanyActionQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void enqueue(final AccompanyAction action) {
        if (action == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                action.execute();
            }
        });
    }

    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }
}
