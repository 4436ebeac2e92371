/*
 * An observer that turns the operate-list request's outcome into an
 * ELMultiUserLiveUpdateMainDataEvent for page 1, tagged "dataManager". onSuccess casts the data
 * and passes it to handleOperateList, which posts it. A business error posts an empty page
 * instead, so subscribers receive an update on both paths.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveUpdateMainDataEvent
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveOperateListInfo

internal class OperateListCallback : ResponseObserver<Any>() {
    public override fun onSuccess(data: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 10569, arrayOf<Class<*>>(Any::class.java), Void.TYPE).isSupported) {
            return
        }
        handleOperateList(data as ELMultiUserLiveOperateListInfo?)
    }

    public override fun handleBusinessError(e: Throwable): Boolean {
        var patchProxyResult=PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 10570, arrayOf<Class<*>>(Throwable::class.java), Boolean::class.javaPrimitiveType)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Boolean)
        }
        // The empty first page lets listeners clear what they show. The base class still decides
        // the boolean that is returned.
        RxBus.getInstance().post(ELMultiUserLiveUpdateMainDataEvent(emptyList(), 1, "dataManager"))
        return super.handleBusinessError(e)
    }

    fun handleOperateList(info: ELMultiUserLiveOperateListInfo?) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 10568, arrayOf<Class<*>>(ELMultiUserLiveOperateListInfo::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null info and a null list both become an empty list. For example, a response with no
        // data posts page 1 with zero users.
        RxBus.getInstance().post(ELMultiUserLiveUpdateMainDataEvent(info?.list
                ?: emptyList(), 1, "dataManager"))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
