/*
 * Runs named tasks one at a time on a background thread owned by each queue. Each instance has its
 * own single-thread executor, so tasks passed to enqueue run in the order they were submitted and
 * never overlap within one queue, while separate queues run independently of each other.
 */
package com.obtara.easylive.live.action;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ActionQueue implements Runnable {
    private static final String TAG = ActionQueue.class.getSimpleName();
    private final ExecutorService executor;

    public static ChangeQuickRedirect changeQuickRedirect;

    {
        // The instance initializer runs for every constructor, so each queue creates exactly one
        // executor, whose lone worker thread is named "ActionQueue".
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Thread newThread(Runnable r) {
                // When a Robust patch handles this method, the thread it returns is used instead
                // of the default below.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 13424, new Class[]{Runnable.class}, Thread.class);
                if (result.isSupported) {
                    return (Thread) result.result;
                }
                return new Thread(r, "ActionQueue");
            }
        });
    }


    public void enqueue(ActionTask actionTask) {
        if (PatchProxy.proxy(new Object[]{actionTask}, this, changeQuickRedirect, false, 13423, new Class[]{ActionTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null task throws here, before anything reaches the executor.
        Log.i(TAG, "action name = " + actionTask.actionName);
        executor.execute(actionTask);
    }

    @Override
    public void run() {
    }


}
