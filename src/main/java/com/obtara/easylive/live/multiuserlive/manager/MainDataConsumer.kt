/*
 * Consumer for a loaded page of users. accept casts the emitted value to a list of
 * ELMultiMLUserInfo. postMainData then wraps that list in an ELMultiUserLiveUpdateMainDataEvent
 * tagged "dataManager". Each instance keeps the request event it was built for, so the posted
 * event carries that request's page number.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRequestMainDataEvent
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateMainDataEvent
import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo
import io.reactivex.functions.Consumer

internal class MainDataConsumer<T>(private val requestEvent: ELMultiUserLiveRequestMainDataEvent) : Consumer<T> {
    public override fun accept(t: T) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 10504, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
            return
        }
        // The cast is unchecked, so a wrong element type only fails later, when a subscriber reads
        // the items.
        postMainData(t as MutableList<ELMultiMLUserInfo>)
    }

    fun postMainData(list: MutableList<ELMultiMLUserInfo>) {
        if (PatchProxy.proxy(arrayOf<Any>(list), this, changeQuickRedirect, false, 10505, arrayOf<Class<*>>(MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        RxBus.getInstance().post(ELMultiUserLiveUpdateMainDataEvent(list, requestEvent.page, "dataManager"))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
