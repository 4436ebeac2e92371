/*
 * An RxJava consumer, shared through its single instance, meant to be passed as an onError
 * callback so that a failure is absorbed here rather than reported further.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

internal class ErrorConsumer<T> private constructor() : Consumer<T> {

    override fun accept(t: T) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 10528, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
            return
        }
        // accept is typed on T, so its argument is cast to Throwable, and any other value throws
        // ClassCastException here.
        handleError(t as Throwable)
    }

    // The error is ignored; the empty list is not used.
    fun handleError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 10529, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE).isSupported) {
            return
        }
        emptyList<Any>()
    }

    companion object {
        val instance: ErrorConsumer<Any> = ErrorConsumer()
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
