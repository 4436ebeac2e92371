/*
 * Serializable holder for an audio PK prepare message; all five fields are nullable and default to
 * null.
 */
package com.obtara.easylive.live.websocket.model.audiopk

import com.obtara.easylive.model.mc.ChannelInfo
import com.obtara.easylive.model.mc.MCUser

import java.io.Serializable

data class ELAudioPKPrepareMsg(
        val type: String? = null,
        val pkid: Int? = null,
        val userid: Int? = null,
        val config: ChannelInfo? = null,
        val targetuserinfo: MCUser? = null
) : Serializable {
    /**
     * Yields pkid, or 0 when pkid is null.
     */
    val safetyPKId: Int
        get() = pkid ?: 0
}
