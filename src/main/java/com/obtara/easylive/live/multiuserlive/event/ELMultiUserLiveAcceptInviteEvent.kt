/*
 * Event that carries the target interaction id, target user id, live type, the isInviteAnchor flag
 * and its from string.
 */
package com.obtara.easylive.live.multiuserlive.event

data class ELMultiUserLiveAcceptInviteEvent(
    val targetInteractionId: Int,
    val targetUid: Int,
    val liveType: Int,
    val isInviteAnchor: Boolean,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
