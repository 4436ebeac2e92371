/*
 * Holds an anchor task update message as a Gson-mapped, Serializable data class with an optional
 * nested gift; accessors turn the nullable flag and counters into plain values.
 */
package com.obtara.easylive.live.websocket.model.anchortask

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ELAnchorTaskUpdateMsg(
       var text: String? = null,
       @SerializedName("h5_link") val h5Link: String? = null,
       val type:String? = null,
       val stage : Int? = null,
       val progress : Int? = null,
       val total : Int? = null,
       val gift : Gift? = null,
       @SerializedName("is_enable")
       val isEnable : Int? = null // 是否可点击
) : Serializable {
    /**
     * 添加是否禁用判断
     */
    fun getSafeIsDisable(): Boolean {
        // Only the value 2 counts as disabled; null, 1 or any other value returns false.
        return isEnable == 2
    }

    /**
     * 添加任务进度安全获取
     */
    fun getSafeProgress(): Int {
        // A missing progress reads as 0, so progress 3 of a missing total gives 3 and 0.
        return progress?:0
    }
        fun getSafeTotal(): Int {
                return total?:0
        }

    data class Gift(
            @SerializedName("gift_id") val giftId : Int? = null,
            val name : String? = null,
            val image : String? = null
    ) : Serializable
}
