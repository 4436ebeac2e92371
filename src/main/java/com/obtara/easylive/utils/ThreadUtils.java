/*
 * Runs Runnables on static executors created when the class loads: the single-thread executor runs
 * tasks one at a time in submission order, while the cached pool runs them concurrently; each
 * entry point first lets a Robust patch take over the call.
 */
package com.obtara.easylive.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tasks queued here run one after another, so each sees the effects of earlier ones.
     */
    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Adds threads as load demands and reuses idle ones.
     */
    private static ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    private static ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * 在单线程执行
     */
    public static final void executeSingle(Runnable run) {
        // When a loaded patch reports it handled the call, the task is never queued here.
        if (PatchProxy.proxy(new Object[]{run}, null, changeQuickRedirect, true, 20261, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        singleExecutor.execute(run);
    }

    public static final void executeCached(Runnable run) {
        if (PatchProxy.proxy(new Object[]{run}, null, changeQuickRedirect, true, 20260, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        cachedExecutor.execute(run);
    }
}
