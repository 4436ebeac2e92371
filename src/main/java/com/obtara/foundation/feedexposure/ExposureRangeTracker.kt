/*
 * Turns a window of visible positions into the positions not yet reported, and keeps the last
 * window and the outermost reported edges as state across calls. With allowMultiple the whole
 * window is returned and becomes the new state.
 */
package com.obtara.foundation.feedexposure

import android.util.Pair
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * @desc 按范围跟踪曝光，记录已见范围，支持倒序滚动仅返回新区间。
 */
class ExposureRangeTracker {
    companion object{
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    private var visibleStart = -1
    private var visibleEnd = -1
    private var loadedStart = -1
    private var loadedEnd = -1

    fun collectNewExposedRanges(start: Int, end: Int, allowMultiple: Boolean): List<Int> {
        val patchParams = arrayOf<Any>(start, end, if (allowMultiple) 1.toByte() else 0.toByte())
        val patch = PatchProxy.proxy(patchParams, this, changeQuickRedirect, false, 20413, arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE, java.lang.Boolean.TYPE), List::class.java)
        if (patch.isSupported) return patch.result as List<Int>
        // Negative or inverted input returns nothing and leaves the state unchanged. An example is
        // -1, which the layout manager gives when nothing is fully visible.
        if (start < 0 || end < 0 || start > end) return emptyList()

        if (allowMultiple) {
            visibleStart = start
            loadedStart = start
            visibleEnd = end
            loadedEnd = end
            return (start..end).toList()
        }

        var range: Pair<Int, Int>? = null
        // At most one branch runs, and the upward check comes first. From fresh state, (0, 3)
        // reports 0..3 and sets loadedEnd to 3; (2, 6) then reports only 4..6.
        when {
            start < visibleStart -> {  // 向上滚动
                if (start < loadedStart) {
                    range = Pair(start, loadedStart - 1)
                    loadedStart = start
                }
                visibleStart = start
            }
            end > visibleEnd -> {     // 向下滚动
                if (end > loadedEnd) {
                    range = Pair(loadedEnd + 1, end)
                    loadedEnd = end
                }
                visibleEnd = end
            }
        }
        return range?.let { (it.first..it.second).toList() } ?: emptyList()
    }
}
