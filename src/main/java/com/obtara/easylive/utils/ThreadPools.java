/*
 * Two process-wide executors for background work. One runs tasks strictly one after another in
 * submission order; the other starts threads as needed and reuses idle ones, so its tasks may run
 * concurrently.
 */
package com.obtara.easylive.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>两种线程池</p>
 */
public class ThreadPools {

    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    private static ExecutorService cachedThreadExecutor = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadScheduledExecutor();
    }

    public static final void runOnSingleThread(Runnable execute) {
        singleThreadExecutor.execute(execute);
    }

    public static final void runOnCachedThread(Runnable execute) {
        cachedThreadExecutor.execute(execute);
    }

}
