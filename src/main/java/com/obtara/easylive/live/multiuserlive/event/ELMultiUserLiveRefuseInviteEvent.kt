package com.obtara.easylive.live.multiuserlive.event

/**
 * The invited user turned the invitation down.
 */
data class ELMultiUserLiveRefuseInviteEvent(
    val inviterId: Int,
    val inviteeId: Int,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
