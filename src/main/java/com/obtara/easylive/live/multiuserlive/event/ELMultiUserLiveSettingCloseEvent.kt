/*
 * Holds only a from string, which it hands to ELMultiUserLiveBaseEvent; equal when the strings
 * match.
 */
package com.obtara.easylive.live.multiuserlive.event

data class ELMultiUserLiveSettingCloseEvent(
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
