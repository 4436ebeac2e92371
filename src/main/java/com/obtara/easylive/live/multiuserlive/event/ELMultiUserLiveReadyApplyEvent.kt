package com.obtara.easylive.live.multiuserlive.event

/**
 * 准备申请
 */
data class ELMultiUserLiveReadyApplyEvent(val targetInteractionId: Int, val targetUid: Int, override val from: String) : ELMultiUserLiveBaseEvent(from)
