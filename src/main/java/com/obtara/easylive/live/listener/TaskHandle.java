/*
 * Handle through which a caller starts a task or cancels it.
 */
package com.obtara.easylive.live.listener;

public interface TaskHandle {
    void start();

    void cancel();
}
