/*
 * Gson-mapped, Serializable model of a viewer's task list. The outer object holds the code of the
 * current task and a list of sub-tasks, and each sub-task carries a status, a countdown, award
 * text and gifts. The nested classes derive display values from these raw fields.
 */
package com.obtara.easylive.model.live

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ELViewerTaskInfo(
    @SerializedName("current_code")
    var currentCode: String? = null,
    val list: List<ELViewSubTaskInfo>? = null
) : Serializable {

    /**
     * Returns the first list entry whose taskCode equals currentCode, or null when list is null or
     * nothing matches. A null currentCode matches a sub-task with a null taskCode.
     */
    val currentSubTaskInfo: ELViewSubTaskInfo?
        get() = list?.find { it.taskCode == currentCode }

    data class ELViewSubTaskInfo(
        @SerializedName("task_code")
        val taskCode: String? = null,
        var status: Int? = null,
        val image: String? = null,
        val text: String? = null,
        val countdown: Int? = null,
        @SerializedName("award_text")
        val awardText: ELViewTaskAwardInfo? = null,
        val gift: List<ELViewTaskGiftInfo>? = null,
    ) : Serializable {

        /**
         * Maps a countdown of 0 to null. A null value and any other value, negative ones included,
         * pass through unchanged.
         */
        val countDownTime: Int?
            get() = if ((countdown == 0).not()) countdown else null

        /**
         * Only STATUS_UNCLAIMED selects the second text. STATUS_DOING, null and every other status
         * give the first text, which both remaining branches share.
         */
        val statusDesc: String
            get() = if (status == STATUS_DOING) "\u4efb\u52a1\u5f85\u5b8c\u6210" else {
                if (status == STATUS_UNCLAIMED) "\u4efb\u52a1\u5df2\u5b8c\u6210" else "\u4efb\u52a1\u5f85\u5b8c\u6210"
            }

        val taskType: Int
            get() = when {
            // Uses a prefix match, so any code starting with "stay_room" counts as a stay-live
            // task. It is checked before the exact matches.
            taskCode?.startsWith("stay_room") == true -> TYPE_STAY_LIVE
            taskCode == "follow_anchor" -> TYPE_FOLLOW_ANCHOR
            taskCode == "send_gift" -> TYPE_SEND_GIFT
            else -> TYPE_UNKNOWN
        }
    }

    data class ELViewTaskAwardInfo(val title: String? = null, val desc: String? = null) : Serializable


    data class ELViewTaskGiftInfo(
        @SerializedName("gift_id")
        val id: Long? = null,
        val name: String? = null,
        val image: String? = null,
        val num: String? = null
    ) : Serializable

    companion object {

        const val STATUS_DOING = 0
        const val STATUS_UNCLAIMED = 1
        const val STATUS_CLAIMED = 2
        const val STATUS_DISABLE = -1


        const val TYPE_STAY_LIVE = 0
        const val TYPE_FOLLOW_ANCHOR = 1
        const val TYPE_SEND_GIFT = 2
        const val TYPE_UNKNOWN = -1
    }

}
