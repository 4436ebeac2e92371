package com.obtara.easylive.live.multiuserlive.event

/**
 * 打开多人玩法规则说明
 */
data class ELMultiUserLiveOpenIntroEvent(override val from: String) : ELMultiUserLiveBaseEvent(from)
