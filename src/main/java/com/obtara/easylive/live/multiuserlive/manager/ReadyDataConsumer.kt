/*
 * A shared consumer that publishes the ready list. accept casts the emitted value to a list of
 * ELMultiMLUserInfo, and postUpdateReady posts it as an ELMultiUserLiveUpdateReadyDataEvent tagged
 * "dataManager". Unlike MainDataConsumer it keeps no request, so one instance serves every
 * subscription.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateReadyDataEvent
import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo
import io.reactivex.functions.Consumer

internal class ReadyDataConsumer<T> private constructor() : Consumer<T> {

    override fun accept(t: T) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 10563, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
            return
        }
        // The cast is unchecked, so element types are not verified here.
        postUpdateReady(t as MutableList<ELMultiMLUserInfo>)
    }

    fun postUpdateReady(list: MutableList<ELMultiMLUserInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(list), this, changeQuickRedirect, false, 10564, arrayOf<Class<*>>(MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        RxBus.getInstance().post(ELMultiUserLiveUpdateReadyDataEvent(list, "dataManager"))
    }

    companion object {
        val instance: ReadyDataConsumer<Any> = ReadyDataConsumer()
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
