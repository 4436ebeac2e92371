package com.obtara.easylive.live.multiuserlive.event

/**
 * 准备邀请
 */
data class ELMultiUserLiveReadyInviteEvent(val targetUid: Int, override val from: String) : ELMultiUserLiveBaseEvent(from)
