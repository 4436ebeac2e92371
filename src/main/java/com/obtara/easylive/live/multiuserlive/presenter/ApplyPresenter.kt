/*
 * Handles the applied state of a multi-user live. Stopping or tapping the anchor icon closes the
 * dialog through ApplyView, and an error refreshes both state and UI. Other events keep
 * BasePresenter's no-op defaults, and onResume does nothing.
 */
package com.obtara.easylive.live.multiuserlive.presenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ApplyPresenter(private val controller: ApplyPresenter.ApplyView) : BasePresenter() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    interface ApplyView : BasePresenter.BaseView {
        fun refreshState()

        fun closeDialog()
    }

    override fun onResume() {
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10702, arrayOf(), Void.TYPE).isSupported) return
        controller.closeDialog()
    }

    override fun onAnchorIconClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10703, arrayOf(), Void.TYPE).isSupported) return
        controller.closeDialog()
    }

    override fun onError() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10704, arrayOf(), Void.TYPE).isSupported) return
        // State is refreshed before the UI, so refreshUi draws the updated state.
        controller.refreshState()
        controller.refreshUi()
    }
}
