/*
 * Anchor-side task push message whose snake_case JSON keys map to camelCase fields through Gson
 * annotations; every field may be absent, so the two safe getters turn missing durations into
 * zero.
 */
package com.obtara.easylive.live.websocket.model.anchortask

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 主播端任务信息
 */
data class ELAnchorTaskPushMsg(
    val type: String? = null,
    val stage: Int? = null,
    @SerializedName("h5_link")
    val h5Link: String? = null,
    @SerializedName("ready_text")
    val readyText: String? = null,
    @SerializedName("going_text")
    val goingText: String? = null,
    @SerializedName("start_after")
    val startDuration: Int? = null,
    @SerializedName("expire_after")
    val expireDuration: Int? = null,
): Serializable {
    /**
     * A missing expire_after value reads as 0 instead of null.
     */
    val safeExpireDuration: Int
        get() = expireDuration ?: 0
    val safeStartDuration: Int
        get() = startDuration ?: 0
}
