package com.obtara.easylive.live.multiuserlive.event

/**
 * 主屏主播连麦下麦事件
 */
data class ELMultiUserLiveMainCloseMultiEvent(override val from: String) : ELMultiUserLiveBaseEvent(from)
