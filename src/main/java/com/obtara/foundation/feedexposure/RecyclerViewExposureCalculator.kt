/*
 * Reads the fully visible positions from a RecyclerView's layout manager and passes them through
 * one ExposureRangeTracker. Unless allowMultiple is set, each instance returns only positions it
 * has not reported before. calculateExposedPositions is the interface entry and hands off to
 * getVisibleRanges. When PatchProxy reports a call as supported, its result is returned instead of
 * running the body.
 */
package com.obtara.foundation.feedexposure

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * @desc RecyclerView 版本的曝光计算，负责识别完全可见并走 ExposureRangeTracker。
 */
class RecyclerViewExposureCalculator : ExposurePositionCalculator<RecyclerView> {
    companion object{
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Its state carries over between calls on this calculator.
     */
    private val rangeTracker = ExposureRangeTracker()

    override fun calculateExposedPositions(target: RecyclerView, allowMultiple: Boolean): List<Int> {
        val patchParams = arrayOf<Any>(target, if (allowMultiple) 1.toByte() else 0.toByte())
        val patch = PatchProxy.proxy(patchParams, this, changeQuickRedirect, false, 20415, arrayOf<Class<*>>(Any::class.java, java.lang.Boolean.TYPE), List::class.java)
        return if (patch.isSupported) patch.result as List<Int> else getVisibleRanges(target, allowMultiple)
    }

    fun getVisibleRanges(feedView: RecyclerView, allowMultiple: Boolean): List<Int> {
        val patchParams = arrayOf<Any?>(feedView, if (allowMultiple) 1.toByte() else 0.toByte())
        val patch = PatchProxy.proxy(patchParams, this, changeQuickRedirect, false, 20414, arrayOf<Class<*>>(RecyclerView::class.java, java.lang.Boolean.TYPE), List::class.java)
        if (patch.isSupported) return patch.result as List<Int>
        val layoutManager = feedView.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so grids take the first branch. Any other
        // layout manager, or none, yields an empty list.
        when (layoutManager) {
            is LinearLayoutManager -> { // 支持线性和网格模式
                val startPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                val endPos = layoutManager.findLastCompletelyVisibleItemPosition()
                return rangeTracker.collectNewExposedRanges(startPos, endPos, allowMultiple)
            }
            is StaggeredGridLayoutManager -> { // 瀑布流模式
                val firstInto = layoutManager.findFirstCompletelyVisibleItemPositions(null)
                val lastInto = layoutManager.findLastCompletelyVisibleItemPositions(null)
                // Each span reports its own edge position. The smallest first position and the
                // largest last position bound the window, and an empty array falls back to 0.
                val startPos = firstInto.minOrNull() ?: 0
                val endPos = lastInto.maxOrNull() ?: 0
                return rangeTracker.collectNewExposedRanges(startPos, endPos, allowMultiple)
            }
            else -> return emptyList()
        }
    }
}
