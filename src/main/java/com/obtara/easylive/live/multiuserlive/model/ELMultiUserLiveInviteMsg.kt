/*
 * Holds an invitation to a multi-user live interaction as it arrives in JSON. Gson maps the
 * snake_case keys onto nullable properties, and every property defaults to null. equals and
 * hashCode are written out over all six properties, and toString renders the object as JSON text.
 * Each of the three first asks the PatchProxy dispatcher, through the shared changeQuickRedirect
 * field, whether a patched version should answer instead.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.common.utils.JsonUtil
import java.io.Serializable

data class ELMultiUserLiveInviteMsg(
        val type: String? = null,
        @SerializedName("interaction_id")
        val interactionId: Int? = null,
        @SerializedName("master_anchor_info")
        val masterAnchor: ELMultiMLUserInfo? = null,
        @SerializedName("all_guest_anchor_info")
        val guests: List<ELMultiMLUserInfo>? = null,
        @SerializedName("count_down")
        val countdown: Int? = null,
        @SerializedName("invite_text")
        val inviteText: String? = null
) : Serializable {
    override fun toString(): String {
        // When the dispatcher reports the call as supported, its result is returned and the code
        // below does not run; the same check opens every override in these classes.
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10644, arrayOf(), String::class.java).run {
            if (isSupported) {
                return result as String
            }
        }
        // Every comma in the serialized text becomes a semicolon, including commas inside
        // inviteText or other string values. Any exception during serialization yields the fixed
        // error text instead of propagating.
        return kotlin.runCatching { JsonUtil.toJson(this).replace(",",";") }.getOrElse { "error to string" }
    }

    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 10648, arrayOf(Any::class.java), Boolean::class.java).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        if (this === other) return true

        if (other !is ELMultiUserLiveInviteMsg) return false

        if (type != other.type) return false
        if (interactionId != other.interactionId) return false
        if (masterAnchor != other.masterAnchor) return false
        if (guests != other.guests) return false
        if (countdown != other.countdown) return false
        if (inviteText != other.inviteText) return false

        return true
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10647, arrayOf(), Int::class.java).run {
            if (isSupported) {
                return result as Int
            }
        }
        // Nulls hash as 0 and each step multiplies the running value by 31. With only countdown =
        // 5 set, the result is 5 after the countdown step and 31*5+0 = 155 after the inviteText
        // step.
        var result = type?.hashCode() ?: 0
        result = 31 * result + (interactionId?.hashCode() ?: 0)
        result = 31 * result + (masterAnchor?.hashCode() ?: 0)
        result = 31 * result + (guests?.hashCode() ?: 0)
        result = 31 * result + (countdown?.hashCode()?:0)
        result = 31 * result + (inviteText?.hashCode()?: 0)
        return result
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?=null
    }
}
