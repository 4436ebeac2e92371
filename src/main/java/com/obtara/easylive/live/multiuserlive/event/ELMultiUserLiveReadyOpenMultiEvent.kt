/*
 * Declares an event that carries only its source string.
 */
package com.obtara.easylive.live.multiuserlive.event

/**
 * Two instances are equal exactly when their from values match.
 */
data class ELMultiUserLiveReadyOpenMultiEvent(override val from: String) : ELMultiUserLiveBaseEvent(from)
