/*
 * Decides whether a Fragment is visible to the user. It must be resumed, not hidden and have
 * userVisibleHint set, and so must every parent up the chain.
 */
package com.obtara.foundation.viewpagerhelper

import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
private fun Fragment.isActivelyVisible(): Boolean {
    val patchParams = arrayOf<Any>(this)
    val patch = PatchProxy.proxy(patchParams, null, changeQuickRedirect, true, 20450, arrayOf<Class<*>>(Fragment::class.java), java.lang.Boolean.TYPE)
    return if (patch.isSupported) patch.result as Boolean else isResumed && !isHidden && userVisibleHint
}
fun Fragment.isFocusedVisible(): Boolean {
    val patchParams = arrayOf<Any>(this)
    val patch = PatchProxy.proxy(patchParams, null, changeQuickRedirect, true, 20449, arrayOf<Class<*>>(Fragment::class.java), java.lang.Boolean.TYPE)
    return if (patch.isSupported) patch.result as Boolean else {
        // A fragment with no parent ends the climb as true, so a top-level fragment depends only
        // on its own state.
        if (this.isActivelyVisible()) parentFragment?.isFocusedVisible() ?: true else false
    }
}
