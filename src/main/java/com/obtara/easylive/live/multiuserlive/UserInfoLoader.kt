/*
 * Hands the current user's info to a callback, taking it from CurrentUser rather than loading it
 * through the given context.
 */
package com.obtara.easylive.live.multiuserlive

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.special.global.CurrentUser
import com.obtara.easylive.model.SimpleUserInfo

class UserInfoLoader {
    fun loadUserInfo(context: Context, success: (SimpleUserInfo) -> Unit, fail: (String?) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, success, fail), this, changeQuickRedirect, false, 10046, arrayOf<Class<*>>(Context::class.java, kotlin.jvm.functions.Function1::class.java, kotlin.jvm.functions.Function1::class.java), Void.TYPE).isSupported) return

        // success runs within this call, on the caller's thread, before loadUserInfo returns.
        success(CurrentUser.getSelfUserInfo())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
