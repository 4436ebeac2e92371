package com.obtara.easylive.live.multiuserlive.event

/**
 * 关闭介绍事件
 */
data class ELMultiUserLiveIntroCloseEvent(override val from: String) : ELMultiUserLiveBaseEvent(from)
