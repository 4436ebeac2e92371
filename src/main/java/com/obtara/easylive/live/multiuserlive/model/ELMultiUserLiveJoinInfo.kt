/*
 * Wraps the list of guest anchors read from the all_guest_anchor_info key. equals, hashCode and
 * toString depend only on that list, and each first defers to the PatchProxy dispatcher.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

data class ELMultiUserLiveJoinInfo(
        @SerializedName("all_guest_anchor_info")
        val guests: List<ELMultiMLUserInfo>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 10653, arrayOf(Any::class.java), Boolean::class.java).run {
            if (isSupported) {
                return result as Boolean
            }
        }
        if (this === other) return true

        if (other !is ELMultiUserLiveJoinInfo) return false

        // List equality compares elements one by one in order, so the same guests in a different
        // order are not equal; two null lists are equal.
        if (guests != other.guests) return false

        return true
    }

    override fun hashCode(): Int {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10652, arrayOf(), Int::class.java).run {
            if (isSupported) {
                return result as Int
            }
        }
        // A null list hashes to 0, while an empty list gives 1 under the List hash contract, so
        // the two cases hash apart.
        return guests?.hashCode() ?: 0
    }

    override fun toString(): String {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 10651, arrayOf(), String::class.java).run {
            if (isSupported) {
                return result as String
            }
        }
        return "ELMultiUserLiveJoinInfo(guests=$guests)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?=null
    }
}
