/*
 * An ELViewerTaskEvent carrying the code of a task whose countdown has finished; the code may be
 * null.
 */
package com.obtara.easylive.live.viewertask

data class ELViewTaskCountdownFinishEvent(
    val taskCode: String?
) : ELViewerTaskEvent() {
}
