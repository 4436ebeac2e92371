/*
 * An ELViewerTaskEvent carrying the updated info of a single viewer sub-task.
 */
package com.obtara.easylive.live.viewertask

import com.obtara.easylive.model.live.ELViewerTaskInfo

data class ELViewerSubTaskUpdateEvent(
    val subTaskInfo: ELViewerTaskInfo.ELViewSubTaskInfo
) : ELViewerTaskEvent() {
}
