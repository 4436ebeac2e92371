package com.obtara.easylive.live.multiuserlive.event

/**
 * 发起多人连麦邀请
 */
data class ELMultiUserLiveInviteEvent(val targetUid: Int, override val from: String) : ELMultiUserLiveBaseEvent(from)
