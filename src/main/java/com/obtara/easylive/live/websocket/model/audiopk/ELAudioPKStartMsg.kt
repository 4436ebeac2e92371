/*
 * Serializable holder for an audio PK start message; with Gson, @SerializedName reads pkid from
 * JSON key pkId, userid from userId and stageConfig from stageconfig.
 */
package com.obtara.easylive.live.websocket.model.audiopk

import com.google.gson.annotations.SerializedName
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo
import com.obtara.easylive.live.websocket.model.PkStageConfig
import com.obtara.easylive.live.websocket.model.PkStartMsg

import java.io.Serializable

data class ELAudioPKStartMsg(
        val type: String? = null,
        @SerializedName("pkId")
        val pkid: Int? = null,
        @SerializedName("userId")
        val userid: Int? = null,
        val duration: Int? = null,
        val startgap: Int? = null,
        @PkStartMsg.PkStage
        val stage: Int? = null,
        val pattern: Int? = null,
        @SerializedName("stageconfig")
        val stageConfig: PkStageConfig? = null,
        var audioPkInfo: ELAudioPKInfo? = null
) : Serializable {
    /**
     * Yields pkid, or 0 when pkid is null, so callers cannot tell a missing id from an id of 0.
     */
    val safetyPKId: Int
        get() = pkid ?: 0
}
