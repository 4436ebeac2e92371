package com.obtara.easylive.live.player;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the enqueued actions one after another, in order, on one worker thread.
 */
public class AccompanyActionQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void enqueue(final AccompanyAction action) {
        if (action == null) {
            return;
        }
        executor.execute(action::execute);
    }
}
