/*
 * Tracks a viewer who is waiting for a seat. The ready flag follows RTC join and remote stop.
 * cameraReady, set once onError arrives, gates stop, seat clicks and viewer icon clicks, which do
 * nothing until then. After that, a joined user's icon click closes the dialog, while a pending
 * user who has not yet joined gets the pending view shown again.
 */
package com.obtara.easylive.live.multiuserlive.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PendingPresenter(private val controller: PendingPresenter.PendingView) : BasePresenter() {
    private var ready: Boolean = false
    private var cameraReady: Boolean = false
    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10713, arrayOf(), Void.TYPE).isSupported) return
        controller.dismissPending()
    }
    override fun onError() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10714, arrayOf(), Void.TYPE).isSupported) return
        // Set before the base call and never cleared in this class, so the gate stays open for the
        // rest of this presenter's life.
        cameraReady = true
        super.onError()
    }
    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10715, arrayOf(), Void.TYPE).isSupported) return
        if (!cameraReady) return
        controller.closeDialog()
    }
    override fun isBusy(): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10716, arrayOf(), Boolean::class.javaPrimitiveType!!)
        if (patch.isSupported) return patch.result as Boolean
        // Busy only while the view reports pending and no join has happened; pending with ready
        // true gives false.
        return controller.isPending() && !isReady()
    }
    override fun onSeatItemClick(clickPosition: Int) {
        if (PatchProxy.proxy(arrayOf(clickPosition), this, changeQuickRedirect, false, 10717, arrayOf(Int::class.javaPrimitiveType!!), Void.TYPE).isSupported) return
        if (!cameraReady) return
        // Seat taps can only reopen the pending view; they never close the dialog.
        if (!isReady() && controller.isPending()) controller.showPending()
    }
    override fun onRemoteStop() {
        ready = false
    }
    override fun onJoined() {
        ready = true
    }
    override fun isReady(): Boolean {
        return ready
    }
    override fun onViewerIconClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10718, arrayOf(), Void.TYPE).isSupported) return
        if (!cameraReady) return
        if (isReady()) {
            controller.closeDialog()
        } else if (controller.isPending()) {
            controller.showPending()
        }
    }
    interface PendingView {
        fun closeDialog()
        fun isPending(): Boolean
        fun showPending()
        fun dismissPending()
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
