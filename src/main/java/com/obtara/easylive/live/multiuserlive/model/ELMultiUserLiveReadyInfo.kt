/*
 * Carries the two values returned while a multi-user live link-up is being prepared: the
 * interaction id and the channel config. Gson maps them from snake_case JSON keys, and the class
 * is Serializable so it can be passed whole.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.obtara.easylive.model.mc.ChannelInfo
import java.io.Serializable

/**
 * 直播连麦: 联播准备信息
 */
data class ELMultiUserLiveReadyInfo(
    @SerializedName("interaction_id")
    val interactionId: Int? = null,
    @SerializedName("agora_config")
    val agoraConfig: ChannelInfo? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ELMultiUserLiveReadyInfo) return false

        if (interactionId != other.interactionId) return false
        if (agoraConfig != other.agoraConfig) return false

        return true
    }

    override fun hashCode(): Int {
        // A missing field hashes as 0 and is folded in with the factor 31. For example,
        // interactionId 5 with no config gives 5*31+0 = 155.
        var result = interactionId?.hashCode() ?: 0
        result = 31 * result + (agoraConfig?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ELMultiUserLiveReadyInfo(interactionId=$interactionId, agoraConfig=$agoraConfig)"
    }
}
