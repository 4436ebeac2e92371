/*
 * Static front end for logging. Each level method maps to an android.util.Log priority and passes
 * the message to every registered adapter, in the order they were added. A tag set by tag(...) is
 * kept per thread, and only that thread's next print uses it.
 */
package com.obtara.easylive.logging.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each line to every added adapter. tag(...) applies a tag to the next call only.
 */
public final class Logger2 {
    /**
     * The list is copy-on-write, so adapters can be added or cleared while another thread is
     * looping over them in print.
     */
    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<String> nextTag = new ThreadLocal<>();
    private static final Logger2 printer = new Logger2();

    private Logger2() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void clearLogAdapters() {
        adapters.clear();
    }

    public static Logger2 tag(String tag) {
        nextTag.set(tag);
        return printer;
    }

    public static void verbose(String msg) {
        print(Log.VERBOSE, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, msg);
    }

    public static void info(String msg) {
        print(Log.INFO, msg);
    }

    public static void warn(String msg) {
        print(Log.WARN, msg);
    }

    public static void error(String msg) {
        print(Log.ERROR, msg);
    }

    private static void print(int priority, String msg) {
        String tag = nextTag.get();
        // The tag is removed before dispatch so it applies to one line only. With no earlier tag
        // call, adapters receive null.
        nextTag.remove();
        for (LogAdapter adapter : adapters) {
            adapter.log(priority, tag, msg);
        }
    }
}
