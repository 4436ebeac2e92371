package com.obtara.easylive.live.multiuserlive.event

import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo

/**
 * 更新预览信息事件
 */
data class ELMultiUserLiveUpdateReadyDataEvent(
    val list: List<ELMultiMLUserInfo>,
    override val from: String
) :
    ELMultiUserLiveBaseEvent(from)
