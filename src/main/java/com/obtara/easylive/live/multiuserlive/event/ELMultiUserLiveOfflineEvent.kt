package com.obtara.easylive.live.multiuserlive.event

/**
 * 多人连麦下麦事件
 */
data class ELMultiUserLiveOfflineEvent(override val from: String) : ELMultiUserLiveBaseEvent(from)
