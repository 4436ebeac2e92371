/*
 * Maps an Agora volume report to the uids it contains and posts them on the RxBus as a
 * speaker-update event tagged "dataManager". Being a Runnable, it posts on whatever thread runs
 * it.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateMultiLayoutSpeakersEvent
import io.agora.rtc2.IRtcEngineEventHandler

internal class AudioSpeakersRunnable(private val volumeInfos: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) : Runnable {
    override fun run() {
        // When a loaded Robust patch reports isSupported, the patch has handled run and the body
        // below is skipped.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10454, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Nothing is posted when no one is speaking.
        val speakerUids=volumeInfos?.map { it.uid }?.takeIf { it.isNotEmpty() }
        if (speakerUids == null) {
            return
        }
        RxBus.getInstance().post(ELMultiUserLiveUpdateMultiLayoutSpeakersEvent(speakerUids, "dataManager"))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
