/*
 * Sends a gift in a live room for a web page over the JS bridge, and reports the outcome as a
 * JSON-serialized NewResponse. The asynchronous path runs through handler and replies through a
 * callback; sendGiftSync blocks and returns the string. Both follow the same order: a blank check
 * (403), the url check (404) and payload parsing (403). Then comes the giveGiftInRoom call, whose
 * outcome maps to 0, 400, 401 or the server's own code. Each call fills one NewResponse step by
 * step and serializes it once at its exit point.
 */
package com.obtara.easylive.live.commonwebview.handler

import androidx.annotation.Keep
import com.tortavio.webview.jsbridge.BridgeHandler
import com.tortavio.webview.jsbridge.CallBackFunction
import com.obtara.easylive.lifecycle.ActivityStack
import com.obtara.common.utils.JsonUtil
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.model.SessionInfo
import io.reactivex.Observable
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * When sessionInfo is null, the asynchronous path leaves sessionid null, and buildObservable then
 * sends 0.
 */
class ElWebViewSendGiftHandler(private val sessionInfo: SessionInfo? = null) : BridgeHandler {

    companion object

    /**
     * Returns an empty string when both inputs are usable, and callers test for a non-blank
     * result. With url null and requestJson "{}", msg becomes "null;data:{};" with code 403.
     */
    private fun validateRequest(response: NewResponse<Any>, url: String?, requestJson: String?): String {
        if (url.isNullOrBlank() || requestJson.isNullOrBlank()) {
            response.msg = "$url;data:$requestJson;"
            response.code = 403
            return toJson(response)
        }
        return ""
    }

    // A url rejected by the package-level url check answers with code 404.
    private fun checkUrl(response: NewResponse<Any>, url: String): String {
        val hasHit = isUrlBlocked(url)
        if (hasHit) {
            response.msg = url
            response.code = 404
            return toJson(response)
        }

        return ""
    }

    /**
     * If callback is null, the checks and the network call still run, but nobody receives a reply.
     */
    private fun handleRequest(url: String?, requestJson: String?, callback: CallBackFunction?) {
        val response = NewResponse<Any>()
        val validationError = validateRequest(response, url, requestJson)
        if (validationError.isNotBlank()) {
            callback?.onCallBack(validationError)
            return
        }
        // url cannot be null at this point because validation passed, so the let only narrows the
        // type.
        val urlError = url?.let { checkUrl(response, it) }
        if (urlError.isNullOrBlank()) {
        } else {
            callback?.onCallBack(urlError)
            return
        }
        // A payload that fails to parse is answered with 403 and the exception message. The method
        // returns even when there is no callback.
        val request = try {
             JsonUtil.fromJson<GiftRequestModel>(requestJson, GiftRequestModel::class.java)
        } catch (exception: Exception) {
            callback?.run {
                response.msg = exception.message
                response.code = 403
                onCallBack(toJson(response))
            }
            return
        }
        // Any sessionid in the payload is overwritten, so the session always comes from
        // sessionInfo.
        request.sessionid = sessionInfo?.sessionid
        // subscribe returns immediately, so the reply is sent later from one of the observer
        // methods below.
        buildObservable(request)
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any) {
                    callback?.run {
                        response.data = data
                        response.code = 0
                        response.msg = ""
                        onCallBack(toJson(response))
                    }
                }

                // Connection and unknown-host failures give 400, and any other throwable gives
                // 401.
                override fun handleBusinessError(e: Throwable?): Boolean {
                    callback?.run {
                        response.code =
                            if (e is ConnectException || e is UnknownHostException) 400 else 401
                        response.msg = e?.message ?: ""
                        onCallBack(toJson(response))
                    }
                    return true
                }
                // Only a non-null response with code 0 is passed to the superclass. Anything else
                // is relayed with the server's code, message and data, and a null response falls
                // back to 401.
                override fun handleBusinessResponse(incoming: NewResponse<Any>?): Boolean {
                    if (incoming != null && incoming.code == 0) {
                        return super.handleBusinessResponse(incoming)
                    }
                    callback?.run {
                       response.data = incoming?.data
                        response.code = incoming?.code ?: 401
                        response.msg = incoming?.msg ?: ""
                        onCallBack(toJson(response))
                    }
                    return true
                }
            })
    }

    override fun handler(url: String?, requestJson: String?, function: CallBackFunction?) {
        handleRequest(url, requestJson, function)
    }

    /**
     * Uses the same checks as the asynchronous path. The session comes from the sessionId argument
     * instead of sessionInfo, and blockingSubscribe holds the calling thread until the request
     * ends.
     */
    fun sendGiftSync(url: String?, sessionId: Int?, requestJson: String?): String {
        val response = NewResponse<Any>()
        val validationError = validateRequest(response, url, requestJson)
        if (validationError.isNotBlank()) {
            return validationError
        }
        val urlError = url?.let { checkUrl(response, it) }
        if (urlError.isNullOrBlank()) {
        } else {
            return urlError
        }
        val request = try {
            JsonUtil.fromJson<GiftRequestModel>(requestJson, GiftRequestModel::class.java)
        } catch (exception: Exception) {
            response.msg = exception.message
            response.code = 403
            return toJson(response)
        }
        request.sessionid = sessionId
        // GiftSendCallback writes the outcome into this same response, so the toJson call below
        // reflects it. If no observer method runs, the response stays unchanged.
        buildObservable(request).blockingSubscribe(GiftSendCallback(response))

        return toJson(response)
    }

    /**
     * Null numeric fields become 0 and a null itemid becomes an empty string. multiliver and
     * source pass through as they are, and the last argument is always an empty string. The call
     * is bound to the lifecycle of whichever activity is on top.
     */
    private fun buildObservable(request: GiftRequestModel): Observable<NewResponse<Any>> {
        return ApiManager.getInstance().chatApi
            .giveGiftInRoom(request.sessionid ?: 0,
                request.gifttype ?: 0,
                request.giftid ?: 0,
                request.giftnum ?: 0,
                request.iscombo ?: 0,
                request.isdrawgift ?: 0,
                request.targetuserid ?: 0,
                request.baggiftid ?: 0,
                request.itemid ?: "",
                request.newbaggiftid ?: 0,
                request.multiliver,
                request.songid ?: 0,
                request.pkid ?: 0,
                request.source,
                request.is_easygift ?: 0,
                request.isanchor ?: 0,
                ""
            )
            .compose(LifecycleTransformers.bindContext(ActivityStack.getTopActivity()))
    }

    /**
     * If serialization fails, the fallback is code 401 carrying the exception message. That
     * fallback serialization has no guard of its own.
     */
    private fun <T> toJson(response: NewResponse<T>): String {
        return try {
            JsonUtil.toJson(response)
        } catch (e: Exception) {
            val errorResponse = NewResponse<Any>()
            errorResponse.msg = e.message.toString()
            errorResponse.code = 401
            JsonUtil.toJson(errorResponse)
        }
    }

    @Keep
    private data class GiftRequestModel(
        var sessionid: Int? = null,
        val gifttype: Int? = null,
        val giftid: Int? = null,
        val giftnum: Int? = null,
        val iscombo: Int? = null,
        val isdrawgift: Int? = null,
        val targetuserid: Int? = null,
        val baggiftid: Int? = null,
        val itemid: String? = null,
        val newbaggiftid: Int? = null,
        val multiliver: String? = null,
        val songid: Long? = null,
        val pkid: Int? = null,
        val source: String? = null,
        val is_easygift: Int? = null,
        val isanchor: Int? = null
    )

    /**
     * Records the outcome in target instead of replying, using the same code mapping as the
     * asynchronous observer. The difference is that handleBusinessError also stores the throwable
     * itself as data.
     */
    class GiftSendCallback(private val target: NewResponse<Any>): ResponseObserver<Any>() {
        override fun onSuccess(data: Any) {
            target.data = data
            target.code = 0
            target.msg = ""
        }

        override fun handleBusinessError(data: Throwable?): Boolean {
            target.data = data
            target.code =
                if (data is ConnectException || data is UnknownHostException) 400 else 401
            target.msg = data?.message ?: ""
            return true
        }

        override fun handleBusinessResponse(response: NewResponse<Any>?): Boolean {
            if (response != null && response.code == 0) {
                return super.handleBusinessResponse(response)
            }

            target.data = response?.data
            target.code = response?.code ?: 401
            target.msg = response?.msg ?: ""
            return true
        }
    }
}
