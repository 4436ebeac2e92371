/*
 * Carries a guest-join message for a multi-user live interaction. It holds the interaction id,
 * master and guest anchor info, channel settings under agora_config and an Rtmp value. The master
 * anchor is stored privately and read only through masterAnchor, which stamps it onto seat 0
 * before returning it. equals and hashCode cover all six constructor properties, and toString
 * renders JSON text. The getter and every override first offer the call to the PatchProxy
 * dispatcher.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.common.utils.JsonUtil
import com.obtara.easylive.model.Rtmp
import com.obtara.easylive.model.mc.ChannelInfo
import java.io.Serializable

data class ELMultiUserLiveJoinMsg(
        val type: String? = null,
        @SerializedName("interaction_id")
        val interactionId: Int? = null,
        @SerializedName("master_anchor_info")
        private val masterAnchorInfo: ELMultiMLUserInfo? = null,
        @SerializedName("guest_anchor_info")
        val guestAnchor: ELMultiMLUserInfo? = null,
        @SerializedName("agora_config")
        val agora: ChannelInfo? = null,
        val rtmp: Rtmp? = null
) : Serializable {
    // The master anchor is always placed on seat 0.
    val masterAnchor: ELMultiMLUserInfo?
        get() {
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10654, arrayOf(), ELMultiMLUserInfo::class.java).run {
                if (isSupported) {
                    return result as ELMultiMLUserInfo?
                }
            }
            // The write lands on the object held by this message, so every holder of that
            // ELMultiMLUserInfo sees seat 0 after the first read. When the master is null, the
            // write is skipped and null is returned.
            masterAnchorInfo?.seatNum = 0
            return masterAnchorInfo
        }

    override fun toString(): String {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10655, arrayOf(), String::class.java).run {
            if (isSupported) {
                return result as String
            }
        }
        // Commas in the serialized text become semicolons, including any inside string values. A
        // serialization failure yields the fixed error text.
        return kotlin.runCatching { JsonUtil.toJson(this).replace(",",";") }.getOrElse { "error to string" }
    }

    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 10659, arrayOf(Any::class.java), Boolean::class.java).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        if (this === other) return true

        if (other !is ELMultiUserLiveJoinMsg) return false

        if (type != other.type) return false
        if (interactionId != other.interactionId) return false
        // The stored field is compared directly, so equality never goes through the masterAnchor
        // getter and never triggers its seat write.
        if (masterAnchorInfo != other.masterAnchorInfo) return false
        if (guestAnchor != other.guestAnchor) return false
        if (agora != other.agora) return false
        if (rtmp != other.rtmp) return false

        return true
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10658, arrayOf(), Int::class.java).run {
            if (isSupported) {
                return result as Int
            }
        }
        var result = type?.hashCode() ?: 0
        result = 31 * result + (interactionId?.hashCode() ?: 0)
        result = 31 * result + (masterAnchorInfo?.hashCode() ?: 0)
        result = 31 * result + (guestAnchor?.hashCode() ?: 0)
        result = 31 * result + (agora?.hashCode() ?: 0)
        result = 31 * result + (rtmp?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?=null
    }
}
