/*
 * Holds one process-wide ThreadPoolExecutor that runs submitted tasks one at a time, in the order
 * they are submitted.
 */
package com.obtara.easylive.statistics.sensorsdata;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单线程顺序执行任务的executor，最多一个工作线程，空闲30秒后回收
 */
public class SensorsExecutor {

    private final ThreadPoolExecutor executor;
    private final static SensorsExecutor instance;
    static {
        instance = new SensorsExecutor();
    }
    private SensorsExecutor() {
        // With a core size of zero and an unbounded queue, the pool never grows past one thread,
        // tasks wait in FIFO order, and the lone thread ends after 30 idle seconds.
        executor = new ThreadPoolExecutor(0, 1,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                r -> new Thread(r, "SensorsSingleWorkerScheduler"));
    }

    public static SensorsExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
