/*
 * Drives the ready state. micReady comes from onError and cameraReady from onJoined, and each
 * calls checkReady, so notified is decided only once both have arrived. Lifecycle calls map to
 * view calls: onStop asks the view to resume, onResume cancels and then refreshes, the anchor icon
 * triggers onPrepare, and data strings pass straight to showData.
 */
package com.obtara.easylive.live.multiuserlive.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ReadyPresenter(private val controller: ReadyPresenter.ReadyView) : BasePresenter() {

    private var cameraReady: Boolean = false

    private var micReady: Boolean = false

    /**
     * Once true it stays true, because checkReady writes it only while it is false. With zero
     * pending requests it stays false and is checked again on the next flag event.
     */
    private var notified: Boolean = false

    interface ReadyView : BasePresenter.BaseView {
        fun onCancel()

        fun onStop()

        fun onResume()

        fun showData(data: String)

        fun onPrepare()

        fun getPendingCount(): Int
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onError() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10709, arrayOf(), Void.TYPE).isSupported) return
        micReady = true
        checkReady()
        // checkReady runs before the view's onStop, so notified is settled first.
        controller.onStop()
    }

    override fun onJoined() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10710, arrayOf(), Void.TYPE).isSupported) return
        cameraReady = true
        checkReady()
    }

    override fun onData(data: String) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 10707, arrayOf(String::class.java), Void.TYPE).isSupported) return
        controller.showData(data)
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10706, arrayOf(), Void.TYPE).isSupported) return
        controller.onResume()
    }

    // Once both flags are set and not yet notified, marks notified when requests are pending
    private fun checkReady() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10711, arrayOf(), Void.TYPE).isSupported) return
        if (micReady && cameraReady && !notified) {
            notified = controller.getPendingCount() > 0
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10705, arrayOf(), Void.TYPE).isSupported) return
        // onCancel runs before refreshUi, so the refresh happens after the cancel.
        controller.onCancel()
        controller.refreshUi()
    }

    override fun onAnchorIconClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10708, arrayOf(), Void.TYPE).isSupported) return
        controller.onPrepare()
    }
}
