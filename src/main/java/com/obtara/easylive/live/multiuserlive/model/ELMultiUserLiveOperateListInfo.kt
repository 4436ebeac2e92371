/*
 * Holds three optional lists of user info: an untagged list, plus lists read from the anchor_list
 * and audience_list keys. equals and hashCode combine all three lists. toString builds a fixed
 * readable form rather than JSON. Each override first defers to the PatchProxy dispatcher through
 * changeQuickRedirect.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

data class ELMultiUserLiveOperateListInfo(
        val list: List<ELMultiMLUserInfo>?=null,
        @SerializedName("anchor_list")
        val anchorList: List<ELMultiMLUserInfo>?=null,
        @SerializedName("audience_list")
        val audienceList: List<ELMultiMLUserInfo>?=null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 10664, arrayOf(Any::class.java), Boolean::class.java).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        if (this === other) return true

        if (other !is ELMultiUserLiveOperateListInfo) return false

        if (list != other.list) return false
        if (anchorList != other.anchorList) return false
        if (audienceList != other.audienceList) return false

        return true
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10663, arrayOf(), Int::class.java).run {
            if (isSupported) {
                return result as Int
            }
        }
        // Null lists hash as 0 and empty ones as 1. With list and anchorList null and audienceList
        // empty, the result is 31*(31*0+0)+1 = 1.
        var result = list?.hashCode() ?: 0
        result = 31 * result + (anchorList?.hashCode() ?: 0)
        result = 31 * result + (audienceList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10662, arrayOf(), String::class.java).run {
            if (isSupported) {
                return result as String
            }
        }
        // Each list prints through its own toString, so a null list appears as the word null and
        // elements appear as their ELMultiMLUserInfo text.
        return "ELMultiUserLiveOperateListInfo(list=$list, anchorList=$anchorList, audienceList=$audienceList)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?=null
    }
}
