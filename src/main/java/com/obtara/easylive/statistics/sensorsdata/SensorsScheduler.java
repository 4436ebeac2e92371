/*
 * Runs analytics tasks one at a time, in submission order, on a single background thread. With
 * zero core threads, a maximum of one and an unbounded queue, execute queues every task and starts
 * one worker when none is running. That worker ends after 30 idle seconds and is recreated on
 * demand.
 */
package com.obtara.easylive.statistics.sensorsdata;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class SensorsScheduler {

    private static final SensorsScheduler INSTANCE = new SensorsScheduler();

    private ThreadPoolExecutor executor;

    private SensorsScheduler() {
        executor = new ThreadPoolExecutor(0,
                1,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                runnable -> new Thread(runnable, "SensorsSingleWorkerScheduler"));
    }


    static SensorsScheduler getInstance() {
        return INSTANCE;
    }

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
