package com.obtara.easylive.live.multiuserlive.event

/**
 * The anchor turned down the user's request to join.
 */
data class ELMultiUserLiveRefuseRequestEvent(
    val userId: Int,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
