package com.obtara.easylive.live.multiuserlive.event

/**
 * 发送
 */
data class ELMultiUserLivePostSettingDataEvent(val requestEable: Boolean? = null, val inviteEnable: Boolean? = null, override val from: String) : ELMultiUserLiveBaseEvent(from)
