package com.obtara.easylive.live.viewertask

/**
 * 观众参与任务的计时器倒计时
 */
data class ELViewTaskCountdownUpdateEvent(
    val millisUntilFinished: Long
) : ELViewerTaskEvent() {

}
