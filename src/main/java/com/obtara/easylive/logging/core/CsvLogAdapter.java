/*
 * Forwards every log call unchanged to the LogFormatStrategy given at construction, and does no
 * formatting of its own.
 */
package com.obtara.easylive.logging.core;

public class CsvLogAdapter implements LogAdapter {
    private final LogFormatStrategy strategy;

    public CsvLogAdapter(LogFormatStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void log(int priority, String tag, String message) {
        strategy.log(priority, tag, message);
    }
}
