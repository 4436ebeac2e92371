package com.obtara.easylive.live.multiuserlive.event

/**
 * 开关自己麦克风事件（静音按钮）
 */
data class ELMultiUserLiveMuteSelfEvent(val isMute: Boolean, override val from: String) : ELMultiUserLiveBaseEvent(from)
