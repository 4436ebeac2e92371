package com.obtara.easylive.live.multiuserlive.event

/**
 * 取消连麦申请事件
 */
data class ELMultiUserLiveCancelApplyEvent(override val from: String) : ELMultiUserLiveBaseEvent(from)
