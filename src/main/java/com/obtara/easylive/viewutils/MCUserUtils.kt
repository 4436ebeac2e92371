/*
 * Returns the first element of a possibly null list that satisfies a predicate, walking an
 * iterator and stopping at the first match.
 */
package com.obtara.easylive.viewutils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

// Hotfix redirect consulted by PatchProxy.
private var changeQuickRedirect: ChangeQuickRedirect? = null

@Suppress("UNCHECKED_CAST")
fun <T> List<T>?.find(match: (T) -> Boolean): T? {
    val result = PatchProxy.proxy(
        arrayOf(this, match),
        null,
        changeQuickRedirect,
        true,
        7363,
        arrayOf(List::class.java, Function1::class.java),
        Any::class.java
    )
    if (result.isSupported) {
        return result.result as T
    }
    // A null receiver yields null without calling match. An empty list or no match also yields
    // null, so a matching null element looks the same as no match.
    if (this == null) return null
    val iterator = this.iterator()
    while (iterator.hasNext()) {
        val element = iterator.next()
        if (match.invoke(element)) {
            return element
        }
    }
    return null
}
