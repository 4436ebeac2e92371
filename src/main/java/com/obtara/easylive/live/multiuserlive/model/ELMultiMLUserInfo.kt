/*
 * Models one participant in a multi-user linked-mic live room as Gson fills it from the server's
 * snake_case keys, and turns the raw nullable Int flags into Boolean checks and Chinese button
 * labels. Flag fields are read as 1 for yes and anything else, including null, as no. The status
 * field drives the apply label, the invite label and the disabled check together, while
 * interactionId and sessionId are compared against INVALID_ID. Every method first consults
 * PatchProxy with the shared companion changeQuickRedirect and only runs its own logic when that
 * call is not supported.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.obtara.easylive.special.global.CurrentUser
import com.obtara.easylive.special.model.BaseSimpleUserInfo
import java.io.Serializable

/**
 * 多人连麦用户信息
 */
data class ELMultiMLUserInfo(
        /**
         * interaction_id  非常关键的字段，代表当前用户能加入到多人直播的资格
         * 为 -1 分配直播间失败， 无法加入多人直播间
         * 不为-1， 可以加入多人直播间
         */
        @SerializedName("interaction_id")
        val interactionId: Int? = null,
        /**
         * 申请状态,邀请状态,多人连麦表示申请和邀请状态,0:无状态,1:申请中或邀请中,2:已拒绝
         */
        val status: Int? = null,
        /**
         * 用户所在麦位
         */
        @SerializedName("seat_num")
        var seatNum: Int? = null,
        /**
         * 主播表示0    观众本队为1   观众他队为2，观众不在队中表示-1
         */
        @SerializedName("session_id")
        val sessionId: Int? = null,

        /**
         * 用户id
         */
        @SerializedName("user_id")
        val userId: Int? = null,
        /**
         * 用户等级
         */
        @SerializedName("userlevel")
        val userLevel: Int? = null,
        /**
         * 是否是好友
         */
        @SerializedName("is_friend")
        private val isFriend: Int? = null,
        /**
         * 性别
         */
        val gender: Int? = null,
        /**
         * 头像
         */
        val headphoto: String? = null,
        /**
         * 昵称
         */
        @SerializedName("nickname")
        val name: String? = null,
        /**
         * 用户在对端主播id
         */
        @SerializedName("anchor_id")
        val anchorId: Int? = null,
        /**
         * 直播类型, 直播类型, 0:单人直播, 1:多人直播
         */
        @SerializedName("live_type")
        val liveType: Int? = null,
        /**
         * 用户分数
         */
        val score: Int? = null,
        /**
         * 用户在对端主播id
         */
        @SerializedName("cb_user_id")
        val cbUserId: Int? = null,
        /**
         * 描述
         */
        val desc: String? = null,
        /**
         * 是否被禁言或屏蔽聊麦
         */
        @SerializedName("is_mute")
        private var isMute: Int? = null,
        /**
         * 是否关注
         */
        private val isFollow: Int? = null,

        ) : Serializable {

    /**
     * 是否是顶部主播
     */
    var isTopAnchor = false

    /**
     * 当前用户是否是自己
     */
    val isSelf: Boolean
        get() {
            // When PatchProxy reports this call as supported, its result is returned instead of
            // the local logic; the same guard opens every method below.
            val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10617, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
            if (patchFlag.isSupported) {
                return patchFlag.result as Boolean
            }
            val selfUserInfo: BaseSimpleUserInfo = CurrentUser.getSelfUserInfo()
            // A null anchorId gives false; otherwise true only when it equals the current user's
            // cbanchorid.
            return null != anchorId && anchorId == selfUserInfo.cbanchorid
        }

    /**
     * 是否是主播状态
     */
    val isAnchor: Boolean
        get() {
            val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10608, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
            if (patchFlag.isSupported) {
                return patchFlag.result as Boolean
            }
            // True only for a non-null sessionId other than 0 and INVALID_ID; e.g. 1 or 2 gives
            // true, while null, 0 or -1 give false.
            return !(null == sessionId || sessionId == 0 || sessionId == INVALID_ID)
        }

    fun isMute(): Boolean {
        val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10609, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
        if (patchFlag.isSupported) {
            return patchFlag.result as Boolean
        }
        // Null and 0 both read as false; only 1 reads as true.
        return null != isMute && isMute == 1
    }

    fun setMute(isMute: Boolean) {
        // The Boolean argument is handed to PatchProxy boxed as a Byte, 1 for true and 0 for
        // false.
        val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(java.lang.Byte.valueOf(if (isMute) 1.toByte() else 0.toByte())), this, changeQuickRedirect, false, 10611, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)
        if (patchFlag.isSupported) {
            return
        }
        // Stores 1 or 0 so a later isMute() reads the new value back; this is the only place the
        // private field changes after construction.
        this.isMute = if (isMute) 1 else 0
    }

    fun isFollow(): Boolean {
        val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10610, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
        if (patchFlag.isSupported) {
            return patchFlag.result as Boolean
        }
        // This field has no SerializedName, so Gson maps it from a key named isFollow; only 1
        // counts as following.
        return null != isFollow && isFollow == 1
    }

    /**
     * 接口返回的好友
     */
    fun isFriend(): Boolean {
        val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10612, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
        if (patchFlag.isSupported) {
            return patchFlag.result as Boolean
        }
        // Same rule as isMute(): only is_friend equal to 1 is true.
        return null != isFriend && isFriend == 1
    }

    /**
     * 申请按钮上面的状态
     */
    fun getApplyStatusDesc(): String {
        val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10613, arrayOf<Class<*>>(), String::class.java)
        if (patchFlag.isSupported) {
            return patchFlag.result as String
        }
        // Only status 1 shows the pending label; 0, 2 and null all show the plain apply label, so
        // a refusal is not shown here, unlike the invite text.
        return if (null != status && status == 1) {
            "申请中"
        } else "申请"
    }


    /**
     * 邀请按钮上面的状态
     */
    fun getInviteStatusDesc(): String {
        val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10614, arrayOf<Class<*>>(), String::class.java)
        if (patchFlag.isSupported) {
            return patchFlag.result as String
        }
        // Checks 1 before 2; any other value, including 0 and null, falls back to the plain invite
        // label.
        return when {
            null != status && status == 1 -> {
                "邀请中"
            }
            null != status && status == 2 -> {
                "已拒绝"
            }
            else -> {
                "邀请"
            }
        }
    }

    /**
     * 按钮禁用状态
     */
    fun isDisableStatus(): Boolean {
        val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10615, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
        if (patchFlag.isSupported) {
            return patchFlag.result as Boolean
        }
        // True exactly for status 1 or 2, the two cases where getInviteStatusDesc() shows a
        // non-default label; 0 or null give false.
        return (null != status && status == 2) || (null != status && status == 1)
    }

    /**
     * 能否显示加入多人直播按钮
     */
    fun canJoinMulti(): Boolean {
        val patchFlag: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10616, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
        if (patchFlag.isSupported) {
            return patchFlag.result as Boolean
        }
        // True only when interactionId is set and not INVALID_ID; e.g. 12 gives true, while -1 or
        // a missing field gives false.
        return null != interactionId && (null == interactionId || interactionId != INVALID_ID)
    }

    companion object {
        /**
         * Shared marker compared against interactionId in canJoinMulti() and against sessionId in
         * isAnchor.
         */
        const val INVALID_ID = -1

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
