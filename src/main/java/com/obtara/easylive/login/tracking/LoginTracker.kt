/*
 * Reports two login/register Sensors events through SensorsEventReport.reportShow, each tagged
 * with the business line from BusinessLine.resolve(). The default method bodies do the reporting.
 * Callers get an implementation from LoginTrackerProvider.resolve(), which looks up an ARouter
 * service and otherwise falls back to DefaultLoginTracker, which keeps these defaults.
 */
package com.obtara.easylive.login.tracking

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.tortavio.framework.component.statistics.model.SensorsEventReport
import com.obtara.easylive.bridge.MoreAnchorsProvider
import com.obtara.easylive.bridge.toHashMap

/**
 * Bridge for reporting login/register related analytics.
 * Implementations can be supplied via ARouter service provider: "/sensor_event_impl/login".
 */
interface LoginTracker : MoreAnchorsProvider {
    override fun init(context: Context?) {
    }

    fun reportPageView(context: Context, pageName: String) {
        // The business line is looked up through ARouter on every call rather than cached, so each
        // event carries whatever implementation is registered at that moment.
        val businessLine = BusinessLine.resolve()
        SensorsEventReport.reportShow(
            context,
            "login_register_page_view",
            toHashMap(
                "page_name" to pageName,
                "business_line" to businessLine.getBusinessLine()
            )
        )
    }

    fun reportLoginStart(context: Context, loginPage: String, method: String) {
        val businessLine = BusinessLine.resolve()
        SensorsEventReport.reportShow(
            context,
            "start_login_register",
            toHashMap(
                "login_register_page" to loginPage,
                "login_register_method" to method,
                "business_line" to businessLine.getBusinessLine()
            )
        )
    }

    companion object LoginTrackerProvider : MoreAnchorsProvider {
        override fun init(context: Context?) {
        }

        // Falls back to the default implementation when no registered one is found.
        fun resolve(): LoginTracker {
            val impl = ARouter.getInstance().build("/sensor_event_impl/login").navigation()
            // Any result that is not a LoginTracker, including null, makes the as? cast give null,
            // so a new DefaultLoginTracker is returned.
            return impl as? LoginTracker ?: DefaultLoginTracker()
        }
    }
}
