package com.obtara.easylive.live.multiuserlive.event

/**
 * 打开多人玩法设置页
 */
data class ELMultiUserLiveOpenSettingEvent(override val from: String) : ELMultiUserLiveBaseEvent(from)
