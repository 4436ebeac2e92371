/*
 * Event that carries an integer type code and its from string.
 */
package com.obtara.easylive.live.multiuserlive.event

data class ELMultiUserLiveApplyEvent(
    val type: Int,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
