/*
 * Holds one headline-contest snapshot that Gson fills from JSON keys; implementing Serializable
 * lets it pass through Java serialization only if its two referenced model types are Serializable
 * too.
 */
package com.obtara.easylive.live.headline

import com.google.gson.annotations.SerializedName
import com.obtara.easylive.model.ContendHeadlineListInfo
import com.obtara.easylive.model.ContendHeadlineUserInfo
import java.io.Serializable

data class ELHeadMainInfoModel(
        @SerializedName("countdown")
        var countDown: Int,
        @SerializedName("lasttop1")
        var lastTopOne: ContendHeadlineListInfo,
        @SerializedName("curtop1")
        var curTopOne: ContendHeadlineListInfo,
        @SerializedName("self")
        var anchorTarget: ContendHeadlineUserInfo
) : Serializable
