/*
 * Ignores a successful response entirely. Any error handling comes only from the ResponseObserver
 * base class.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.obtara.easylive.api.ResponseObserver

internal class NoOpObjectCallback : ResponseObserver<Any>() {
    public override fun onSuccess(data: Any?) {}

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
