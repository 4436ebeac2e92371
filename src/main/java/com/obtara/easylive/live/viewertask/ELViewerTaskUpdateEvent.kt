package com.obtara.easylive.live.viewertask

import com.obtara.easylive.model.live.ELViewerTaskInfo

/**
 * 观众端任务更新事件
 */
data class ELViewerTaskUpdateEvent(
    val taskInfo: ELViewerTaskInfo
): ELViewerTaskEvent()
