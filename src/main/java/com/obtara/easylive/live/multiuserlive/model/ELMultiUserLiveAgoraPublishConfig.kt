/*
 * Holds video publish settings (type, size, frame rate, bitrate) as nullable Serializable values.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.meituan.robust.ChangeQuickRedirect
import java.io.Serializable

data class ELMultiUserLiveAgoraPublishConfig(
        val type: Int?=null,
        val width: Int?=null,
        val height: Int?=null,
        val fps: Int?=null,
        val bitrate: Int?=null
) : Serializable {

    companion object {
        /**
         * Named values for type; the class itself never checks type against them.
         */
        const val TYPE_1 = 1
        const val TYPE_2 = 2

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
