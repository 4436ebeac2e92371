/*
 * Serves as the common base for the multi-user live presenters. It receives RTC events and
 * view-manager callbacks and gives each one a default that does nothing, so subclasses override
 * only the events their state reacts to. Subclasses must supply onStop and onResume.
 */
package com.obtara.easylive.live.multiuserlive.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.live.multiuserlive.manager.ELMultiUserLiveViewManager
import com.obtara.easylive.live.multiuserlive.manager.LiveRtcManager

abstract class BasePresenter :
        LiveRtcManager.RtcEventListener,
        ELMultiUserLiveViewManager.Controller {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    interface BaseView {
        fun refreshUi()
    }

    /**
     * isReady and isBusy both default to false. PendingPresenter ties isReady to join state and
     * isBusy to its pending view.
     */
    open fun isReady(): Boolean {
        return false
    }

    open fun isBusy(): Boolean {
        return false
    }

    abstract fun onStop()

    abstract fun onResume()

    open fun onClose() {
    }

    /**
     * Does nothing past the redirect check; ReadyPresenter overrides it to forward the string to
     * its view.
     */
    open fun onData(data: String) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 10712, arrayOf(String::class.java), Void.TYPE).isSupported) return
    }

    override fun onVideoData(videoWidth: Int, videoHeight: Int, data: ByteArray) {
    }

    override fun onUserJoined(uid: Int) {
    }

    override fun onUserOffline(uid: Int) {
    }

    override fun onRemoteStop() {
    }

    override fun onViewerIconClick() {
    }

    override fun onError() {
    }

    override fun onSeatItemClick(clickPosition: Int) {
    }

    override fun onJoined() {
    }

    override fun onAnchorIconClick() {
    }

    override fun onSeatMuteClick(toMuted: Boolean, uid: Int) {
    }
}
