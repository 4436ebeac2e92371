/*
 * Chooses the codec label for the broadcast from the server config, through a singleton reached
 * via instance.
 */
package com.obtara.easylive.live.request

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.global.ServerConfigManager

class VideoCodecHelper private constructor() {

    val videoCodec: String
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11162, arrayOfNulls(0), String::class.java)
            if (result.isSupported) {
                return result.result as String
            }
            val serverConfig = ServerConfigManager.getInstance().serverConfig
            // Any androidHardDecode value other than 1 gives the soft-encoding label; with 1,
            // supportsH265 chooses between H265 and H264.
            return if (serverConfig.androidHardDecode != 1) "软编码"
            else if (supportsH265()) "H265" else "H264"
        }

    fun supportsH265(): Boolean = false

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        val instance: VideoCodecHelper
            get() {
                val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11165, arrayOfNulls(0), VideoCodecHelper::class.java)
                return if (result.isSupported) {
                    result.result as VideoCodecHelper
                } else InstanceHolder.INSTANCE
            }
    }

    /**
     * INSTANCE is created when the holder object is first used, which happens on the first read of
     * instance that no patch intercepts.
     */
    private object InstanceHolder {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        val INSTANCE = VideoCodecHelper()
    }
}
