/*
 * Receives one log line: its priority, an optional tag and the message.
 */
package com.obtara.easylive.logging.core;

public interface LogAdapter {
    void log(int priority, String tag, String message);
}
