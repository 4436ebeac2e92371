package com.obtara.easylive.live.multiuserlive.event

import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveSettingInfo

/**
 * 多人连麦 开场前设置-->开场中初始化并获取设置信息
 */
data class ELMultiUserLiveUpdateSettingDataEvent(val setting: ELMultiUserLiveSettingInfo?, override val from: String): ELMultiUserLiveBaseEvent(from)
