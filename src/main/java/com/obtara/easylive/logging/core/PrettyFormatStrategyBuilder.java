/*
 * Chained setters collect the settings. build() then copies them into a lambda strategy that sends
 * each line to logcat through Log.println, so later builder changes do not affect strategies
 * already built.
 */
package com.obtara.easylive.logging.core;

import android.util.Log;

/**
 * Builds the logcat strategy: the tag, optionally the thread name, then up to methodCount caller
 * frames (skipping methodOffset of them) before the message.
 */
public class PrettyFormatStrategyBuilder {
    private boolean showThreadInfo;
    /**
     * Defaults to 0, which prints no caller frames at all.
     */
    private int methodCount;
    private int methodOffset;
    private String tag = "PRETTY_LOGGER";

    public static PrettyFormatStrategyBuilder newBuilder() {
        return new PrettyFormatStrategyBuilder();
    }

    public PrettyFormatStrategyBuilder showThreadInfo(boolean showThreadInfo) {
        this.showThreadInfo = showThreadInfo;
        return this;
    }

    public PrettyFormatStrategyBuilder methodCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }

    public PrettyFormatStrategyBuilder methodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
        return this;
    }

    public PrettyFormatStrategyBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public LogFormatStrategy build() {
        final boolean thread = showThreadInfo;
        final int count = methodCount;
        final int offset = methodOffset;
        final String baseTag = tag;
        return (priority, logTag, message) -> {
            // A null or empty call tag leaves the base tag alone. Call tag "net" with the default
            // base gives "PRETTY_LOGGER-net".
            String fullTag = logTag == null || logTag.isEmpty() ? baseTag : baseTag + "-" + logTag;
            StringBuilder sb = new StringBuilder();
            if (thread) {
                sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
            }
            if (count > 0) {
                StackTraceElement[] trace = new Throwable().getStackTrace();
                // Frame 0 is this lambda. Scanning from 1 skips every frame whose class is inside
                // the logging package, stopping at the first outside caller.
                int start = 1;
                while (start < trace.length
                        && trace[start].getClassName().startsWith("com.obtara.easylive.logging.")) {
                    start++;
                }
                // Clamped so that a large offset prints nothing rather than overrun. Example:
                // start 4, offset 2, count 3 prints frames 6 to 8 if they exist.
                start = Math.min(trace.length, start + offset);
                for (int i = start; i < trace.length && i < start + count; i++) {
                    sb.append(trace[i]).append('\n');
                }
            }
            // Thread line, frames and message go out as one println call.
            sb.append(message);
            Log.println(priority, fullTag, sb.toString());
        };
    }
}
