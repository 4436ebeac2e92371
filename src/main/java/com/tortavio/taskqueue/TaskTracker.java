/*
 * Holds one queued task with its callback, priority, push sequence and a retry count, and orders
 * trackers for a priority queue. Trackers with higher priority come first, and among equal
 * priorities the lower sequence comes first. The retry count starts at zero and only rises through
 * countRetry.
 */
package com.tortavio.taskqueue;

/**
 * A queued task with its callback, priority, sequence number and retry state.
 */
public class TaskTracker implements Comparable<TaskTracker> {
    private final ITask task;
    private final ITaskCallback taskCallback;
    private final int priority;
    private final int maxRetries;
    private final int sequence;
    /**
     * Starts at 0 and is raised by one on each countRetry; nothing here compares it with
     * maxRetries.
     */
    private int retries;

    TaskTracker(ITask task, ITaskCallback taskCallback, int priority, int maxRetries, int sequence) {
        this.task = task;
        this.taskCallback = taskCallback;
        this.priority = priority;
        this.maxRetries = maxRetries;
        this.sequence = sequence;
    }

    public ITask getTask() {
        return task;
    }

    public ITaskCallback getTaskCallback() {
        return taskCallback;
    }

    public int getSequence() {
        return sequence;
    }

    public int getRetries() {
        return retries;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    void countRetry() {
        retries++;
    }

    /**
     * Higher priority first; equal priorities in the order they were pushed.
     */
    @Override
    public int compareTo(TaskTracker other) {
        // Priority 5 against 3 gives Integer.compare(3, 5) = -1, so the priority-5 tracker sorts
        // first; with both at 4, sequences 7 and 9 give -1, so the earlier push wins, and 0 comes
        // only when both fields match.
        if (priority != other.priority) {
            return Integer.compare(other.priority, priority);
        }
        return Integer.compare(sequence, other.sequence);
    }
}
