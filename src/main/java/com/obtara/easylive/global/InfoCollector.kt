/*
 * Uploads a batch of event JSON objects for the logged-in user. The events are joined into one
 * JSON array string and sent through the chat API's submitCollectionReport. The request is bound
 * to a context's lifecycle, success responses are logged under the collect_info tag, and error
 * toasts are turned on.
 */
package com.obtara.easylive.global

import android.content.Context
import com.obtara.easylive.api.ApiManager
import com.obtara.easylive.api.LifecycleTransformers
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.api.ResponseObserver
import com.obtara.easylive.live.util.KTVLog
import com.obtara.easylive.special.global.CurrentUser
import com.obtara.easylive.utils.AppContextHolder
import com.obtara.easylive.utils.EmptyUtils
import org.json.JSONObject

object InfoCollector {
    @JvmStatic
    fun report(
        context: Context?,
        vararg reportJsonObject: JSONObject
    ) {
        // Without a logged-in user, the call returns before anything is serialized or sent.
        if (!CurrentUser.isLogin()) {
            return
        }
        val reportJsonStr = EventJson.toJsonArrayString(*reportJsonObject)
        ApiManager.getInstance().chatApi.submitCollectionReport(reportJsonStr)
            .compose(
                LifecycleTransformers.bindContext<NewResponse<Any>>(
                    if (EmptyUtils.isNull(context)) {
                        // A null context falls back to the application context, so the lifecycle
                        // binding always gets one.
                        AppContextHolder.getAppContext()
                    } else context
                )
            )
            .subscribe(object : ResponseObserver<Any>() {
                public override fun onSuccess(o: Any?) {
                    KTVLog.d("collect_info", o.toString())
                }

                public override fun handleBusinessResponse(response: NewResponse<Any>): Boolean {
                    return super.handleBusinessResponse(response)
                }
            }.setShowErrorToast(true))
    }
}
