/*
 * Models the room state the server sends down for a multi-user live session: channel config, ids,
 * publish settings and the raw guest and host records. The raw records stay private and are read
 * through the guestAnchors and masterAnchor getters. Each time they are read, these getters stamp
 * derived seat and top-anchor flags onto the records. equals, hashCode and toString work on the
 * raw private fields, not on the getters.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.obtara.easylive.model.mc.ChannelInfo
import java.io.Serializable

/**
 * 直播连麦: 服务端下行的直播间信息
 */
data class ELMultiUserLiveRoomInfo(
    @SerializedName("agora_config")
    val agoraConfig: ChannelInfo? = null,
    @SerializedName("interaction_id")
    val interactionId: Int? = null,
    @SerializedName("anchor_id")
    val anchorId: Int? = null,
    val config: Config? = null,
    @SerializedName("all_guest_anchor_info")
    private val guestAnchorInfos: List<ELMultiMLUserInfo>? = null,
    @SerializedName("master_anchor_info")
    private val masterAnchorInfo: ELMultiMLUserInfo? = null,
    @SerializedName("top_anchor")
    private val topAnchor: Int? = null,
    ) : Serializable {

    //连麦嘉宾
    val guestAnchors: List<ELMultiMLUserInfo>?
        get() {
            // Returns a new list on each call but holds the same element objects, so setting
            // isTopAnchor here also changes the entries in guestAnchorInfos. For example, with
            // topAnchor 7 only the guest whose anchorId is 7 gets true and all others get false.
            // When topAnchor is null, only a guest whose anchorId is also null is marked.
            return guestAnchorInfos?.map {
                it.isTopAnchor = topAnchor == it.anchorId
                it
            }
        }

    //主播座位号固定为0
    val masterAnchor: ELMultiMLUserInfo?
        get() {
            // Changes the stored host record itself, forcing seat 0 and recomputing isTopAnchor
            // against topAnchor on every read. Returns null when no host record was sent.
            return masterAnchorInfo?.apply {
                seatNum = 0
                isTopAnchor = topAnchor == anchorId
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ELMultiUserLiveRoomInfo) return false

        if (agoraConfig != other.agoraConfig) return false
        if (interactionId != other.interactionId) return false
        if (anchorId != other.anchorId) return false
        if (config != other.config) return false
        // Compares the raw list in order, so two rooms that differ only in guest order are
        // unequal.
        if (guestAnchorInfos != other.guestAnchorInfos) return false
        if (masterAnchorInfo != other.masterAnchorInfo) return false
        if (topAnchor != other.topAnchor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = agoraConfig?.hashCode() ?: 0
        result = 31 * result + (interactionId?.hashCode() ?: 0)
        result = 31 * result + (anchorId?.hashCode() ?: 0)
        result = 31 * result + (config?.hashCode() ?: 0)
        result = 31 * result + (guestAnchorInfos?.hashCode() ?: 0)
        result = 31 * result + (masterAnchorInfo?.hashCode() ?: 0)
        result = 31 * result + (topAnchor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ELMultiUserLiveRoomInfo(agoraConfig=$agoraConfig, interactionId=$interactionId, anchorId=$anchorId, config=$config, guestAnchors=$guestAnchorInfos, masterAnchor=$masterAnchorInfo, topAnchor=$topAnchor)"
    }

    /**
     * Wraps the list of publish configs sent under interaction_publish_config. A missing key
     * leaves the list null, and hashCode then gives 0.
     */
    data class Config(
        @SerializedName("interaction_publish_config")
        val interactionPublishConfig: List<ELMultiUserLiveAgoraPublishConfig>? = null
    ) : Serializable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Config) return false

            if (interactionPublishConfig != other.interactionPublishConfig) return false

            return true
        }

        override fun hashCode(): Int {
            return interactionPublishConfig?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Config(interactionPublishConfig=$interactionPublishConfig)"
        }
    }
}
