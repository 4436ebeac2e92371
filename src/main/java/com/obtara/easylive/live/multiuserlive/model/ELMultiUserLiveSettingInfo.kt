/*
 * Holds the two link-up switches, which arrive as integers, and turns each into a boolean through
 * isInviteEnable and isRequestedEnable.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 直播连麦: 连麦设置信息
 */
data class ELMultiUserLiveSettingInfo(
    @SerializedName("invited_switch")
    val inviteEnable: Int? = null,
    @SerializedName("requested_switch")
    val requestedEnable: Int? = null,

    ) : Serializable {

    /**
     * Only the value 1 counts as on; null, 0 or any other number reads as off.
     */
    fun isInviteEnable(): Boolean {
        return inviteEnable != null && inviteEnable == 1
    }

    fun isRequestedEnable(): Boolean {
        return requestedEnable != null && requestedEnable == 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ELMultiUserLiveSettingInfo) return false

        if (inviteEnable != other.inviteEnable) return false
        if (requestedEnable != other.requestedEnable) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the raw integers rather than the boolean results. So settings 2 and 0 hash and
        // compare unequal even though both read as off in the boolean methods.
        var result = inviteEnable?.hashCode() ?: 0
        result = 31 * result + (requestedEnable?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ELMultiUserLiveSettingInfo(inviteEnable=$inviteEnable, requestedEnable=$requestedEnable)"
    }
}
