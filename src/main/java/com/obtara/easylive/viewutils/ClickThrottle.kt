/*
 * Gates clicks through one shared flag. allowClick accepts a click only while the flag is set,
 * then clears it and posts a reset task to the clicked view. The flag comes back once that view's
 * queue runs the task.
 */
package com.obtara.easylive.viewutils

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Lets only one click through until the view's message queue has run the posted reset task.
 */
object ClickThrottle {

    // Hotfix redirect consulted by PatchProxy.
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * This flag lives in a singleton, so a click on one view also blocks clicks on every other
     * caller until the reset runs.
     */
    @Volatile
    private var canClick = true

    fun allowClick(view: View): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(view),
            this,
            changeQuickRedirect,
            false,
            7361,
            arrayOf(View::class.java),
            Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            // A patch's answer replaces the throttle decision entirely.
            return result.result as Boolean
        }
        if (canClick) {
            canClick = false
            view.post(resetTask)
            return true
        }
        return false
    }

    private val resetTask = object : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7362, arrayOf(), Void.TYPE).isSupported) {
                return
            }
            canClick = true
        }
    }
}
