/*
 * Sends the multi-live ready request for three ids and retries it on connection failures.
 * requestRoomReady resets the shared retryCount and starts doRequest. Each connect or unknown-host
 * error calls doRequest again until four retries have run, and then fail is called; any other
 * error goes to the base subscriber's handling, and neither callback runs. A successful response
 * is passed to success. Because retryCount is a field, a second requestRoomReady while a chain is
 * running resets that chain's count.
 */
package com.obtara.easylive.live.request

import com.tortavio.framework.logan.KibanaReport
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.trello.rxlifecycle2.components.support.RxFragment
import com.obtara.easylive.api.ApiSubscriber
import com.obtara.easylive.api.BaseCommonResponse
import com.obtara.easylive.api.ApiFactory
import com.obtara.easylive.api.RetrofitResponse
import com.obtara.easylive.api.LifecycleTransformers
import java.net.ConnectException
import java.net.UnknownHostException

class ConnectRetryRequester {
    /**
     * Retries made in the current chain, from 0 to 4; reset only by requestRoomReady.
     */
    private var retryCount = 0

    fun requestRoomReady(firstId: Int?, secondId: Int?, thirdId: Int?, fragment: RxFragment, success: (BaseCommonResponse?) -> Unit, fail: () -> Unit) {
        val patchRedirect = changeQuickRedirect
        if (PatchProxy.proxy(arrayOf(firstId, secondId, thirdId, fragment, success, fail), this, patchRedirect, false, 11166, arrayOf(Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, RxFragment::class.java, Function1::class.java, Function0::class.java), Void.TYPE).isSupported) {
            return
        }
        // If any id is null, it returns without a request and calls neither success nor fail.
        if (firstId == null || secondId == null || thirdId == null) return
        retryCount = 0
        doRequest(firstId, secondId, thirdId, fragment, success, fail)
    }

    private fun doRequest(firstId: Int, secondId: Int, thirdId: Int, fragment: RxFragment, success: (BaseCommonResponse?) -> Unit, fail: () -> Unit) {
        val patchRedirect = changeQuickRedirect
        if (PatchProxy.proxy(arrayOf(firstId, secondId, thirdId, fragment, success, fail), this, patchRedirect, false, 11167, arrayOf(Integer.TYPE, Integer.TYPE, Integer.TYPE, RxFragment::class.java, Function1::class.java, Function0::class.java), Void.TYPE).isSupported) {
            return
        }
        // Each attempt, first or retry, is a new request composed with the same fragment's
        // lifecycle binding and carrying the same callbacks.
        ApiFactory.getInstance().getExtraApi().readyMultiLive(firstId, secondId, thirdId).compose(LifecycleTransformers.bindFragment<RetrofitResponse<BaseCommonResponse>>(fragment)).subscribe(object : ApiSubscriber<BaseCommonResponse>() {
            fun onResponse(response: BaseCommonResponse?) {
                val patchRedirect = changeQuickRedirect
                if (PatchProxy.proxy(arrayOf(response), this, patchRedirect, false, 11169, arrayOf(BaseCommonResponse::class.java), Void.TYPE).isSupported) {
                    return
                }
                success(response)
            }

            override fun onErrorReceived(e: Throwable) {
                val patchRedirect = changeQuickRedirect
                if (PatchProxy.proxy(arrayOf(e), this, patchRedirect, false, 11171, arrayOf(Throwable::class.java), Void.TYPE).isSupported) {
                    return
                }
                // Only connection-level failures are retried, at once and with no delay between
                // attempts.
                if (e is ConnectException || e is UnknownHostException) {
                    // For example, the first attempt plus four retries makes five requests, and a
                    // fifth connection failure calls fail.
                    if (retryCount < 4) {
                        retryCount++
                        KibanaReport.report("连麦ready重试" + retryCount)
                        doRequest(firstId, secondId, thirdId, fragment, success, fail)
                    } else {
                        fail()
                    }
                } else {
                    // Server or parsing errors go to the base handling and are neither retried nor
                    // passed to fail.
                    super.onErrorReceived(e)
                }
            }

            override fun onSuccess(o: BaseCommonResponse?) {
                val patchRedirect = changeQuickRedirect
                if (PatchProxy.proxy(arrayOf(o), this, patchRedirect, false, 11170, arrayOf(Any::class.java), Void.TYPE).isSupported) {
                    return
                }
                onResponse(o)
            }
        })
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
