/*
 * Carries a Serializable message whose fields Gson fills from the JSON keys type, interaction_id,
 * agora_config, master_anchor_info and guest_anchor_info. From outside, the master anchor can be
 * read only through a getter that sets its seatNum to 0 before handing it back. Each overridden
 * member first passes the call to PatchProxy with the shared companion changeQuickRedirect. It
 * runs its own body only when the proxy reports no supported result.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.obtara.common.utils.JsonUtil
import com.obtara.easylive.model.mc.ChannelInfo
import java.io.Serializable

data class ELMultiUserLiveAgreeApplyMsg(
        val type: String? = null,
        @SerializedName("interaction_id") val interactionId: Int? = null,
        @SerializedName("agora_config") val agora: ChannelInfo? = null,
        @SerializedName("master_anchor_info") private val masterAnchorField: ELMultiMLUserInfo? = null,
        @SerializedName("guest_anchor_info") val guestAnchor: ELMultiMLUserInfo? = null
) : Serializable {

    /**
     * Reading this property changes the stored object: every read writes seatNum = 0 on
     * masterAnchorField, so callers never see another seat number through it. A null field stays
     * null and is returned as is.
     */
    val masterAnchor: ELMultiMLUserInfo? //主播
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10628, arrayOfNulls<Class<*>>(0), ELMultiMLUserInfo::class.java)
            if (result.isSupported) {
                return result.result as ELMultiMLUserInfo?
            }
            masterAnchorField?.seatNum = (0)
            return masterAnchorField
        }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10629, arrayOfNulls<Class<*>>(0), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        // Returns the JsonUtil.toJson output with every comma replaced by a semicolon. Any
        // Throwable during serialization gives the fixed text "error to string" instead of
        // escaping to the caller.
        return try {
            JsonUtil.toJson(this).replace(",", ";")
        } catch (t: Throwable) {
            "error to string"
        }

    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 10633, arrayOf<Class<*>>(Any::class.java), java.lang.Boolean.TYPE)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true

        if (other !is ELMultiUserLiveAgreeApplyMsg) return false

        // Compares the private field directly rather than through the getter, so comparing two
        // messages never resets seatNum.
        return type == other.type && interactionId == other.interactionId && agora == other.agora && masterAnchorField == other.masterAnchorField && guestAnchor == other.guestAnchor
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10632, arrayOfNulls<Class<*>>(0), Integer.TYPE)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Calls on nullable values resolve to Kotlin's Any?.hashCode, which gives 0 for null. An
        // all-null message therefore hashes to 0 through the whole 31-multiplier chain.
        var result = type.hashCode()
        result = 31 * result + interactionId.hashCode()
        result = 31 * result + agora.hashCode()
        result = 31 * result + masterAnchorField.hashCode()
        result = 31 * result + guestAnchor.hashCode()
        return result
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
