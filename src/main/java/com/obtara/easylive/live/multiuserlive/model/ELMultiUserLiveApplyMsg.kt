/*
 * Carries a Serializable message that Gson fills from the JSON keys type, interaction_id,
 * master_anchor_info, guest_anchor_info, count_down and apply_text, all nullable and defaulting to
 * null. toString, equals and hashCode each hand the call to PatchProxy with the companion
 * changeQuickRedirect first. Each falls back to its own body when no supported result comes back.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.obtara.common.utils.JsonUtil
import java.io.Serializable

/**
 * [连麦]申请连线
 */
data class ELMultiUserLiveApplyMsg(
        val type: String? = null,
        @SerializedName("interaction_id") val interactionId: Int? = null,
        @SerializedName("master_anchor_info") val masterAnchorInfo: ELMultiMLUserInfo? = null,
        @SerializedName("guest_anchor_info") val guestAnchorInfo: ELMultiMLUserInfo? = null,
        @SerializedName("count_down") val countdown: Int? = null,
        @SerializedName("apply_text") val applyText: String? = null
) : Serializable {
    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10634, arrayOfNulls<Class<*>>(0), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        // Commas in the JsonUtil.toJson output become semicolons, and any Throwable yields the
        // fixed text "error to string".
        return try {
            JsonUtil.toJson(this).replace(",", ";")
        } catch (t: Throwable) {
            "error to string"
        }

    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 10638, arrayOf<Class<*>>(Any::class.java), java.lang.Boolean.TYPE)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true

        if (other !is ELMultiUserLiveApplyMsg) return false

        // All six constructor fields take part, so two messages with the same interactionId but a
        // different countdown are unequal.
        return type == other.type && interactionId == other.interactionId && masterAnchorInfo == other.masterAnchorInfo && guestAnchorInfo == other.guestAnchorInfo && countdown == other.countdown && applyText == other.applyText
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10637, arrayOfNulls<Class<*>>(0), Integer.TYPE)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Null fields hash as 0 through Any?.hashCode. For example, a message with only
        // interactionId = 5 set goes 5, 155, 4805, 148955 and ends at 4617605.
        var result = type.hashCode()
        result = 31 * result + interactionId.hashCode()
        result = 31 * result + masterAnchorInfo.hashCode()
        result = 31 * result + guestAnchorInfo.hashCode()
        result = 31 * result + countdown.hashCode()
        result = 31 * result + applyText.hashCode()
        return result
    }

    companion object {
        /**
         * The static changeQuickRedirect is shared by every instance and is null unless assigned.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
