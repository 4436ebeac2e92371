/*
 * A dialog that tracks whether it is showing: show() sets the flag, onStop() clears it, and
 * isShown() reports it.
 */
package com.obtara.easylive.special.base

import android.app.Dialog
import android.content.Context

open class TrackedDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private var shown = false
    fun isShown(): Boolean {
        return shown
    }

    override fun show() {
        shown = true
        super.show()
    }

    override fun onStop() {
        super.onStop()
        shown = false
    }
}
