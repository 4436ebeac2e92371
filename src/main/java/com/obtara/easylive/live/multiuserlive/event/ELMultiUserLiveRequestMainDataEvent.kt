package com.obtara.easylive.live.multiuserlive.event

/**
 * The manager panel asks for the list of a page (1 requests, 2 invitable online users, 3 audience).
 */
data class ELMultiUserLiveRequestMainDataEvent(
    val page: Int,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
