/*
 * Event that carries a target user id together with the inherited from string.
 */
package com.obtara.easylive.live.multiuserlive.event

data class ELMultiUserLiveAgreeRequestEvent(
    val targetUid: Int,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
