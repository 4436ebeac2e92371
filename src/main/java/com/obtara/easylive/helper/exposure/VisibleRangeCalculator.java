package com.obtara.easylive.helper.exposure;

import android.util.Pair;

/**
 * Remembers the last visible range and gives the part of a new range that was not visible
 * before, so each item is reported once per appearance.
 */
public class VisibleRangeCalculator {

    private int lastFirst = -1;
    private int lastLast = -1;

    /**
     * @param reportAll true to report the whole range again (after a refresh)
     * @return the inclusive range to report, or null when nothing in it is new
     */
    public Pair<Integer, Integer> calculateRange(int first, int last, boolean reportAll) {
        if (first < 0 || last < first) {
            return null;
        }
        Pair<Integer, Integer> result;
        if (reportAll || lastFirst < 0) {
            result = Pair.create(first, last);
        } else if (last > lastLast) {
            result = Pair.create(Math.max(first, lastLast + 1), last);
        } else if (first < lastFirst) {
            result = Pair.create(first, Math.min(last, lastFirst - 1));
        } else {
            result = null;
        }
        lastFirst = first;
        lastLast = last;
        return result;
    }
}
