/*
 * Hands out the scheduler from MainThreadScheduler under three names; get and getScheduler both
 * forward to mainThread.
 */
package com.obtara.easylive.special.rx;

import io.reactivex.Scheduler;

/**
 * The main-thread scheduler results are observed on.
 */
public class MainSchedulers {

    public static Scheduler mainThread() {
        return MainThreadScheduler.getMainThreadScheduler();
    }

    public static Scheduler get() {
        return mainThread();
    }

    public static Scheduler getScheduler() {
        return mainThread();
    }
}
