/*
 * An observer for a refuse request that ignores success. Failure is reported on the RxBus as an
 * ELMultiUserLiveRequestFailedEvent carrying the requestId given at construction and the tag
 * "requestRefuseRequest". handleBusinessError and handleBusinessResponse both post that event, and
 * each then defers to ResponseObserver for the boolean it returns.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRequestFailedEvent

internal class RequestRefusedCallback(private val requestId: Int) : ResponseObserver<Any>() {
    public override fun onSuccess(data: Any?) {}
    public override fun handleBusinessError(e: Throwable): Boolean {
        var patchProxyResult= PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 10566, arrayOf<Class<*>>(Throwable::class.java), Boolean::class.javaPrimitiveType)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Boolean)
        }
        RxBus.getInstance().post(ELMultiUserLiveRequestFailedEvent(requestId, "requestRefuseRequest"))
        return super.handleBusinessError(e)
    }

    public override fun handleBusinessResponse(response: NewResponse<Any>): Boolean {
        var patchProxyResult= PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 10567, arrayOf<Class<*>>(NewResponse::class.java), Boolean::class.javaPrimitiveType)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Boolean)
        }
        // The event is posted before super runs, so subscribers see it whatever the base class
        // then returns for this response.
        RxBus.getInstance().post(ELMultiUserLiveRequestFailedEvent(requestId, "requestRefuseRequest"))
        return super.handleBusinessResponse(response)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
