package com.obtara.easylive.live.multiuserlive.event

/**
 * The manager panel asks for the data of the page before multi-user live opens.
 */
data class ELMultiUserLiveRequestReadyDataEvent(
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
