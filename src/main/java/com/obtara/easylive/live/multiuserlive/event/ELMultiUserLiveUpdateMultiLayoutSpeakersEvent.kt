/*
 * Carries a list of Int ids, and passes the from string to ELMultiUserLiveBaseEvent.
 */
package com.obtara.easylive.live.multiuserlive.event

data class ELMultiUserLiveUpdateMultiLayoutSpeakersEvent(
    val ids: List<Int>,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
