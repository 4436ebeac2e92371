package com.obtara.easylive.base.common.util;

import com.obtara.easylive.utils.DateUtils;

public class DurationFormatter {

    /** Millis of a "yyyy-MM-dd HH:mm:ss" text, 0 when it does not parse. */
    public static long parseTime(String time) {
        return DateUtils.parseDateTime(time);
    }

    /** The time brought down to a whole second. */
    public static long adjustTime(long millis) {
        return millis - millis % 1000;
    }
}
