/*
 * Carries the message sent when an audio PK ends, with Gson names for some JSON keys: the end
 * reason, the end stage, punishment data, result info, a stream and recommended anchors. The
 * companion constants name the values that subtype and stage take, and two accessors replace a
 * null subtype or stage with a default.
 */
package com.obtara.easylive.live.websocket.model.audiopk

import com.google.gson.annotations.SerializedName
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo
import com.obtara.easylive.model.ELPKListItemModel
import com.obtara.easylive.model.Rtmp
import java.io.Serializable

data class ELAudioPKEndMsg(
        val type: String? = null,
        val pkid: Int? = null,  // pk id
        val userid: Int? = null, // 主播id
        var subtype: Int? = null,  // 0正常结束，1超时结束，3错误结束
        val punishDuration: Int? = null, // 惩罚时间
        @SerializedName("pkresult") val pkResult: ELAudioPKInfo? = null,
        val audioPkInfo: ELAudioPKInfo? = null, // 结构同pkresult

        @SerializedName("bforce")
        val isNeedToPunishStage: Int? = null,// 是否需要惩罚阶段 0不需要惩罚阶段，1需要惩罚阶段。
        @SerializedName("rtmp")
        val rtmp : Rtmp? = null, // pk结束时需要使用的流
        var stage :Int ? = null, //结束阶段
        val recommendAnchorList: List<ELPKListItemModel>? = null // 推荐主播列表
) : Serializable {

    companion object {
                const val SUB_TYPE_NORMAL_END = 0
                const val SUB_TYPE_TIMEOUT_END = 1
                const val SUB_TYPE_ERROR_END = 3


                /**
                 * Stage constants share values: STAGE_PK_END and STAGE_CUR_PKING are both 1, and
                 * all three punish constants are 2, so a comparison cannot tell them apart.
                 */
                const val STAGE_MATCH_END = 0
                const val STAGE_PK_END = 1
                const val STAGE_PUNISH_END = 2
                const val STAGE_CUR_PKING = 1
                const val STAGE_CUR_PUNISHING = 2
                const val STAGE_CUR_PUNISH_END = 2
    }

    /**
     * 添加结束阶段的安全获取
     */
    fun getSafetyStage(): Int {
       // A null stage reads as 0, the same as STAGE_MATCH_END.
       return stage?:0
    }
    /**
     * 添加子类型的安全获取
     */
    fun getSafetySubtype(): Int {
       // A null subtype reads as 3, which equals SUB_TYPE_ERROR_END rather than the normal end 0.
       return subtype?:3
    }
}
