package com.obtara.easylive.live.multiuserlive.event

/**
 * The manager panel asks for the current settings.
 */
data class ELMultiUserLiveRequestSettingDataEvent(
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
