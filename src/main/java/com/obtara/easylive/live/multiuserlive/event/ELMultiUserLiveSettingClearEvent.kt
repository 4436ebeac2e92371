/*
 * Holds only a from string, which it hands to ELMultiUserLiveBaseEvent; data-class equality
 * compares that string.
 */
package com.obtara.easylive.live.multiuserlive.event

data class ELMultiUserLiveSettingClearEvent(
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
