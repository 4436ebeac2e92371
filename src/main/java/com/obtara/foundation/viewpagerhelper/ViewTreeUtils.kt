/*
 * Walks up the view hierarchy from a view. One function returns the nearest view of a given class,
 * the view itself included. The other tells whether a view sits under a given ancestor.
 */
package com.obtara.foundation.viewpagerhelper

import android.view.View
import android.view.ViewGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ViewTreeUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun <T> findAncestorOfType(view: View, clazz: Class<T>): T? {
        val patchParams = arrayOf<Any>(view, clazz)
        val patch = PatchProxy.proxy(patchParams, null, changeQuickRedirect, true, 20453, arrayOf<Class<*>>(View::class.java, Class::class.java), Any::class.java)
        if (patch.isSupported) return patch.result as T

        return when {
            clazz.isInstance(view) -> clazz.cast(view)
            // The climb stops when the parent is not a ViewGroup, as at the hierarchy root, and
            // then returns null.
            view.parent is ViewGroup -> findAncestorOfType(view.parent as View, clazz)
            else -> null
        }
    }

    fun isDescendantOf(view: View?, possibleAncestor: View?): Boolean {
        val patchParams = arrayOf<Any?>(view, possibleAncestor)
        val patch = PatchProxy.proxy(patchParams, this, changeQuickRedirect, false, 20454, arrayOf<Class<*>>(View::class.java, View::class.java), java.lang.Boolean.TYPE)
        if (patch.isSupported) return patch.result as Boolean

        return when {
            view == null || possibleAncestor == null -> false
            // A view counts as its own descendant, and null for either argument gives false.
            view === possibleAncestor -> true
            view.parent is View -> isDescendantOf(view.parent as View, possibleAncestor)
            else -> false
        }
    }

}
