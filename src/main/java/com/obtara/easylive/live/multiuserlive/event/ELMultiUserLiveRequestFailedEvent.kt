package com.obtara.easylive.live.multiuserlive.event

/**
 * A request about that user failed on the server; its row goes back to how it was.
 */
data class ELMultiUserLiveRequestFailedEvent(
    val targetUid: Int,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
