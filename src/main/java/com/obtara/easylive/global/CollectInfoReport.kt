/*
 * Sends event reports for a logged-in user: the JSON objects become one JSON array string, which
 * is posted through reportCollection and bound to a context, and the reply is logged.
 */
package com.obtara.easylive.global

import android.content.Context

import com.obtara.easylive.api.ApiFactory
import com.obtara.easylive.api.ApiTransformers
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.live.util.KTVLog
import com.obtara.easylive.special.global.UserSession
import com.obtara.easylive.utils.AppUtils2
import com.obtara.easylive.utils.ValidateUtils

import org.json.JSONObject

fun report(context: Context?, vararg reportJsonObject: JSONObject) {
    // Nothing is sent while logged out, and the reports are dropped rather than kept.
    if (!UserSession.isLoggedIn()) return
    val reports: String = toJsonArray(*reportJsonObject)
    // A null context falls back to the application context, so the request is still bound to a
    // context.
    ApiFactory.getInstance().getPickSongApi().reportCollection(reports)
        .compose(
            ApiTransformers.bindContext<NewResponse<Any?>>(
                if (ValidateUtils.isNull(context)) AppUtils2.getAppContext() else context
            )
        )
        .subscribe(object : ResponseObserver<Any?>() {
            override fun onSuccess(o: Any?) {
                KTVLog.d("collect_info", o.toString())
            }

            override fun handleBusinessResponse(baseResultInfo: NewResponse<Any?>?): Boolean {
                return super.handleBusinessResponse(baseResultInfo)
            }
        }.apply { setShowErrorToast(true) })
}
