/*
 * Holds anchor task data that Gson reads from the "bag_info" and "task_info" keys; either part may
 * be absent, and the checks below report whether any task exists and whether each part has a
 * usable link.
 */
package com.obtara.easylive.model.live

import com.google.gson.annotations.SerializedName
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskPushMsg
import com.obtara.easylive.live.websocket.model.anchortask.ELAnchorTaskUpdateMsg
import java.io.Serializable

data class ELAnchorTaskInfo(
    @SerializedName("bag_info")
    val pushInfo: ELAnchorTaskPushMsg? = null,
    @SerializedName("task_info")
    val updateInfo: ELAnchorTaskUpdateMsg? = null
) : Serializable {
    fun isNoAnchorTask() = pushInfo == null && updateInfo == null
    /**
     * A null pushInfo makes the ?. chain yield null, which isNullOrBlank counts as blank, so a
     * missing part is invalid just like an empty link; isUpdateInfoValid follows the same rule.
     */
    fun isPushInfoValid() = !pushInfo?.h5Link.isNullOrBlank()
    fun isUpdateInfoValid() = !updateInfo?.h5Link.isNullOrBlank()
}
