package com.tortavio.taskqueue;

/**
 * Thrown by a task that failed; the retry policy decides whether it runs again.
 */
public class TaskError extends Exception {

    public TaskError(String message) {
        super(message);
    }

    public TaskError(Throwable cause) {
        super(cause);
    }
}
