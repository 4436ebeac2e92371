/*
 * A response observer for a mute or unmute call. On success it shows a short toast whose wording
 * is chosen by the isMute flag given at construction. Errors are left to ResponseObserver's own
 * handling.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.utils.ToastUtils

internal class MuteToastCallback(private val isMute: Boolean) : ResponseObserver<Any>() {
    public override fun onSuccess(data: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 10453, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
            return
        }
        ToastUtils.showShortMessage("已" + (if (isMute) "屏蔽" else "开启") + "对方声音")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
