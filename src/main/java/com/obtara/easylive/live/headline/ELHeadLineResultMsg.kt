/*
 * Wraps the head-line entrance data that arrives under the JSON field touTiaoInfo, kept
 * Serializable.
 */
package com.obtara.easylive.live.headline

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ELHeadLineResultMsg(
        @SerializedName("touTiaoInfo")
        val headLineEntranceModel: ELRoomHeadLineEntranceModel)
    : Serializable
