/*
 * A log adapter that hands each priority, tag and message, unchanged, to the format strategy it
 * was built with.
 */
package com.obtara.easylive.logging.core;

public class AndroidLogAdapter implements LogAdapter {
    private final LogFormatStrategy strategy;

    public AndroidLogAdapter(LogFormatStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void log(int priority, String tag, String message) {
        strategy.log(priority, tag, message);
    }
}
