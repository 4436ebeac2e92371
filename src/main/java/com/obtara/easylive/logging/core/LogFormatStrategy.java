/*
 * Writes out one log line, given its priority, tag and message.
 */
package com.obtara.easylive.logging.core;

public interface LogFormatStrategy {
    void log(int priority, String tag, String message);
}
