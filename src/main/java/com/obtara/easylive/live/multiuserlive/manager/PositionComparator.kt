/*
 * A comparator that orders MCUser items by their position in ascending order. It is typed on T and
 * casts each argument to MCUser.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.model.mc.MCUser

internal class PositionComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        var patchProxyResult=PatchProxy.proxy(arrayOf<Any?>(left, right), this, changeQuickRedirect, false, 10452, arrayOf<Class<*>>(Any::class.java, Any::class.java), Int::class.javaPrimitiveType)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Int)
        }
        // For example, positions 3 and 1 give a positive result, so the user at position 1 sorts
        // first.
        return compareValues((left as MCUser).position, (right as MCUser).position)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
