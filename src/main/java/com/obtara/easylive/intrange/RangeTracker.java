/*
 * Remembers which integer positions have already been handed out for fetching, and returns only
 * the part of a requested range that extends past them. coveredMin and coveredMax bound the
 * positions already returned, while minSeen and maxSeen record the extremes requested. All four
 * start at 0, so the initial covered span is [0, 0].
 */
package com.obtara.easylive.intrange;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用于跟踪接口，避免重复拉取数据同一份数据
 */
public class RangeTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int coveredMax;
    private int coveredMin;
    private int maxSeen;
    private int minSeen;

    public RangeTracker() {
    }

    /**
     * 添加一个期望请求的区段，会过滤掉已经请求过的位置，返回值表示将要被实际请求的区段。
     * @param ignoreDuplicateRequest true表示不过滤重复位置的请求
     */
    @Nullable
    public Pair<Integer, Integer> addRange(int min, int max, boolean ignoreDuplicateRequest) {
        // Negative bounds or min > max return null and change nothing. With
        // ignoreDuplicateRequest, all state is reset to [min, max] and the whole range is
        // returned.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(min), new Integer(max), new Byte(ignoreDuplicateRequest ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 16679, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Pair.class);
        if (proxyResult.isSupported) {
            return (Pair) proxyResult.result;
        } else if (min >= 0 && max >= 0 && min <= max) {
            if (ignoreDuplicateRequest) {
                minSeen = min;
                coveredMin = min;
                maxSeen = max;
                coveredMax = max;
                return new Pair(min, max);
            } else {
                Pair newRequestRange = null;
                // A request reaching below minSeen handles only its lower side, and its max is
                // ignored for that call. Example: after covering [10, 20], addRange(5, 25, false)
                // returns (5, 9) and sets coveredMin to 5, but 21..25 is not returned.
                if (min < minSeen) {
                    newRequestRange = null;
                    if (min < coveredMin) {
                        newRequestRange = new Pair(min, coveredMin - 1);
                        coveredMin = min;
                    }

                    minSeen = min;
                    return newRequestRange;
                } else {
                    // Example: with [10, 20] covered, addRange(15, 30, false) returns (21, 30) and
                    // moves coveredMax to 30. A range already inside the covered span returns
                    // null.
                    if (max > maxSeen) {
                        newRequestRange = null;
                        if (max > coveredMax) {
                            newRequestRange = new Pair(coveredMax + 1, max);
                            coveredMax = max;
                        }

                        maxSeen = max;
                    }

                    return newRequestRange;
                }
            }
        } else {
            return null;
        }
    }
}
