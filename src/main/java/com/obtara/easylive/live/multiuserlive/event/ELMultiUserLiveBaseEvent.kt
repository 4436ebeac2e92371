/*
 * Sealed Serializable base class, so subclasses must be in this package and module; each one
 * overrides from.
 */
package com.obtara.easylive.live.multiuserlive.event

import java.io.Serializable

sealed class ELMultiUserLiveBaseEvent(open val from: String) : Serializable
