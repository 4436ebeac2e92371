/*
 * Describes a room's headline entrance as read-only values parsed by Gson: the anchor's and
 * contributor's id, name and photo, plus two timing integers.
 */
package com.obtara.easylive.live.headline

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ELRoomHeadLineEntranceModel(
        @SerializedName("anchorId")
        val anchorId: Int,
        @SerializedName("anchorName")
        val anchorName: String,
        @SerializedName("anchorHeadPhoto")
        val anchorHeadPhoto: String,
        @SerializedName("contributorId")
        val contributorId: Int,
        @SerializedName("contributorName")
        val contributorName: String,
        @SerializedName("contributorHeadPhoto")
        val contributorHeadPhoto: String,
        @SerializedName("countdown")
        val countDown: Int,
        @SerializedName("duration")
        val duration: Int

) : Serializable
