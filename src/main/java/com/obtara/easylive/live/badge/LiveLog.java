/*
 * Forwards log calls to KTVLog at a fixed level per method: log goes to verbose, logWithTag and
 * logEvent to info, debug to debug, and e to error; the methods without a tag use LiveLog as the
 * tag.
 */
package com.obtara.easylive.live.badge;

import com.obtara.easylive.live.util.KTVLog;

public class LiveLog {
    private static final String TAG = "LiveLog";

    public static void log(String msg) {
        KTVLog.v(TAG, msg);
    }

    public static void log(String tag, String msg) {
        KTVLog.v(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        KTVLog.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        KTVLog.d(tag, msg);
    }

    public static void e(String msg) {
        KTVLog.e(TAG, msg);
    }

    public static void logEvent(String event, String msg) {
        KTVLog.i(event, msg);
    }
}
