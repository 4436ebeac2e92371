/*
 * Holds one multi-user live update message whose fields are mapped from JSON keys by the Gson
 * SerializedName names: a type, an interaction id, a master anchor, a guest list and the anchor id
 * of the top anchor. Callers read masterAnchor and guestAnchors rather than the private fields,
 * and those getters write the top-anchor flag and the master's seat into the held user objects.
 * Every method first calls PatchProxy.proxy with its own integer id and its class's
 * changeQuickRedirect. When the returned result is supported, that value is returned and the local
 * body is skipped.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.obtara.common.utils.JsonUtil
import java.io.Serializable

/**
 * Every property is nullable and defaults to null, so a message with keys missing still builds.
 */
data class ELMultiUserLiveUpdateMsg(
    val type: String? = null,
    @SerializedName(value = "interaction_id")
    val interactionId: Int? = null,
    @SerializedName(value = "master_anchor_info")
    private val masterAnchorInfo: ELMultiMLUserInfo? = null,
    @SerializedName(value = "all_guest_anchor_info")
    private val guests: List<ELMultiMLUserInfo>? = null,
    @SerializedName(value = "top_anchor")
    private val topAnchor: Int? = null,
) : Serializable {

    val guestAnchors: List<ELMultiMLUserInfo>?
        get() {
            // The getter takes no arguments, so it passes empty argument and type arrays and
            // expects a List back.
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10690,
                arrayOfNulls<Class<*>>(0), List::class.java
            )
            return if (result.isSupported) {
                result.result as List<ELMultiMLUserInfo>?
            } else {
                // map builds a new list, but apply changes each existing guest object in place.
                // Example: with topAnchor 7 and guests with anchorIds 5 and 7, only the second
                // guest gets isTopAnchor true.
                guests?.map { it.apply { isTopAnchor = topAnchor == it.anchorId } }
            }
        }

    // The master anchor always sits in seat 0.
    val masterAnchor: ELMultiMLUserInfo?
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10689,
                arrayOfNulls<Class<*>>(0), ELMultiMLUserInfo::class.java
            )
            return if (result.isSupported) {
                result.result as ELMultiMLUserInfo?
            } else {
                // Each read writes into the stored object itself, so every holder of
                // masterAnchorInfo sees seatNum 0 and the refreshed flag.
                masterAnchorInfo?.apply {
                    seatNum = 0
                    isTopAnchor = topAnchor == anchorId
                }
            }
        }

    /**
     * Describes width, height, bitrate and fps, all nullable, and follows the same proxy-first
     * pattern as the outer class.
     */
    data class PublishConfig(
        val width: Int? = null,
        val height: Int? = null,
        val bitrate: Int? = null,
        val fps: Int? = null
    ) : Serializable {

        override fun toString(): String {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10698,
                arrayOfNulls<Class<*>>(0), String::class.java
            )
            return if (result.isSupported) {
                result.result as String
            } else {
                "PublishConfig(width=$width, height=$height, bitrate=$bitrate, fps=$fps)"
            }
        }

        override fun hashCode(): Int {
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10699,
                arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType
            )
            return if (proxyResult.isSupported) {
                proxyResult.result as Int
            } else {
                // Builds the hash with 31 as the multiplier, and a null field counts as 0.
                // Example: width 1, height 2, others null gives 1, then 33, 1023, 31713.
                var result = width?.hashCode() ?: 0
                result = 31 * result + (height?.hashCode() ?: 0)
                result = 31 * result + (bitrate?.hashCode() ?: 0)
                31 * result + (fps?.hashCode() ?: 0)
            }
        }

        override fun equals(other: Any?): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(other), this, changeQuickRedirect, false, 10700,
                arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType
            )
            if (result.isSupported) {
                return result.result as Boolean
            } else {
                if (this === other) return true
                if (other !is PublishConfig) return false

                // Two nulls compare equal, so configs that are both missing a field still match.
                if (width != other.width) return false
                if (height != other.height) return false
                if (bitrate != other.bitrate) return false
                if (fps != other.fps) return false

                return true
            }
        }

        /**
         * This static field is separate from the outer class's changeQuickRedirect, and each class
         * passes only its own to PatchProxy.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10691,
            arrayOfNulls<Class<*>>(0), String::class.java
        )
        return if (result.isSupported) {
            result.result as String
        } else {
            try {
                // Every comma in the JSON becomes a semicolon, including commas inside string
                // values. Any throw during serialisation yields the fixed text instead of
                // propagating.
                JsonUtil.toJson(this).replace(",", ";")
            } catch (t: Throwable) {
                "error to string"
            }
        }
    }

    /**
     * Uses the raw private fields, not the derived getters, and combines them in declaration
     * order.
     */
    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10694,
            arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType
        )
        return if (proxyResult.isSupported) {
            proxyResult.result as Int
        } else {
            var result = type?.hashCode() ?: 0
            result = 31 * result + (interactionId?.hashCode() ?: 0)
            result = 31 * result + (masterAnchorInfo?.hashCode() ?: 0)
            result = 31 * result + (guests?.hashCode() ?: 0)
            31 * result + (topAnchor?.hashCode() ?: 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this, changeQuickRedirect, false, 10695,
            arrayOf<Class<*>>(Any::class.java), Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            if (this === other) return true
            if (other !is ELMultiUserLiveUpdateMsg) return false

            if (type != other.type) return false
            if (interactionId != other.interactionId) return false
            // Comparing the anchor and guest list relies on ELMultiUserInfo equality of those
            // objects.
            if (masterAnchorInfo != other.masterAnchorInfo) return false
            if (guests != other.guests) return false
            if (topAnchor != other.topAnchor) return false

            return true
        }
    }

    /**
     * Stays null unless set elsewhere, and it is handed to every PatchProxy.proxy call in the
     * outer class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
