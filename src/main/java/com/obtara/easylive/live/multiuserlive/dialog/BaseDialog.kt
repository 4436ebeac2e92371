/*
 * Wraps an optional TrackedDialog. Subclasses assign dialog before show() and register
 * subscriptions with bind(); release() dismisses the dialog, disposes those subscriptions and
 * drops the dialog.
 */
package com.obtara.easylive.live.multiuserlive.dialog

import com.obtara.easylive.special.base.TrackedDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseDialog {
    var dialog: TrackedDialog? = null
    private val disposables = CompositeDisposable()

    val isShowing: Boolean
        get() = dialog?.isShown() == true

    open fun show() {
        dialog?.show()

    }

    open fun dismiss() {
        dialog?.dismiss()
    }

    fun Disposable.bind() {
        disposables.add(this)
    }

    open fun release() {
        dialog?.dismiss()
        disposables.apply {
            // After this, bind() disposes any new subscription at once.
            dispose()
            clear()
        }
        dialog = null
    }
}
