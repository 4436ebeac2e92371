package com.obtara.easylive.special.rx;

import io.reactivex.Scheduler;

/**
 * The io scheduler the app subscribes network and disk work on.
 */
public class IoSchedulers {

    public static Scheduler io() {
        return IoScheduler.getIoScheduler();
    }

    public static Scheduler get() {
        return io();
    }

    public static Scheduler getScheduler() {
        return io();
    }

    public static Scheduler mainThread() {
        return MainThreadScheduler.getMainThreadScheduler();
    }
}
