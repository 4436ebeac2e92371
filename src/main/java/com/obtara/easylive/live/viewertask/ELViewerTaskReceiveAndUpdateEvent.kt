/*
 * Event carrying an optional task code; the card view's RxBus handler takes no action on it.
 */
package com.obtara.easylive.live.viewertask

import com.meituan.robust.ChangeQuickRedirect

/**
 * Description : 领取任务奖励，并且需要更新背包
 */
data class ELViewerTaskReceiveAndUpdateEvent(val taskCode: String?) : ELViewerTaskEvent() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
