package com.tortavio.taskqueue;

/**
 * A unit of work run by the TaskManager on its worker thread.
 */
public interface ITask {
    void execute(TaskTracker tracker) throws TaskError;

    void cancel();
}
