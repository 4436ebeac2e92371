package com.tortavio.taskqueue;

import android.util.Log;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs pushed tasks one at a time on a background thread, highest priority first. A task that
 * throws TaskError is run again while the retry policy allows it.
 */
public class TaskManager {
    private static final String TAG = "TaskManager";
    private static final TaskManager INSTANCE = new TaskManager();

    private final PriorityBlockingQueue<TaskTracker> queue = new PriorityBlockingQueue<>();
    private final AtomicInteger sequence = new AtomicInteger();
    private final TaskRetryPolicy retryPolicy = new TaskRetryPolicy() {
        @Override
        public boolean retry(TaskTracker task, TaskError error) {
            return task.getRetries() < task.getMaxRetries();
        }
    };

    private TaskManager() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        runTask(queue.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "TaskManager");
        worker.setDaemon(true);
        worker.start();
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param priority   higher runs sooner
     * @param maxRetries how many times a failed task is run again
     */
    public int pushTask(ITask task, ITaskCallback callback, int priority, int maxRetries) {
        TaskTracker tracker = new TaskTracker(task, callback, priority, maxRetries, sequence.incrementAndGet());
        queue.add(tracker);
        return tracker.getSequence();
    }

    private void runTask(TaskTracker tracker) {
        try {
            tracker.getTask().execute(tracker);
        } catch (TaskError error) {
            if (retryPolicy.retry(tracker, error)) {
                tracker.countRetry();
                queue.add(tracker);
            } else {
                Log.w(TAG, "task " + tracker.getSequence() + " failed", error);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "task " + tracker.getSequence() + " crashed", e);
        }
    }
}
