/*
 * Runs posted tasks one at a time, in posting order, on one background HandlerThread. The static
 * initializer starts that thread once and never quits it. execute queues a Runnable on the
 * thread's looper.
 */
package com.obtara.easylive.push;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单线程异步处理
 *
 */
public final class AsyncRunner {

    private static final HandlerThread workerThread = new HandlerThread("AsyncHandler");
    private static final Handler workerHandler;

    static {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void execute(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, null, changeQuickRedirect, true, 17717, new Class[]{Runnable.class}, Void.TYPE).isSupported) return;
        workerHandler.post(r);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
