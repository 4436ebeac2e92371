package com.obtara.easylive.login.tracking

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.obtara.easylive.bridge.MoreAnchorsProvider

/**
 * Flag describing which business line requested login/register.
 * Implementations can be supplied via ARouter service provider: "/sensor_attr_impl/login".
 */
interface BusinessLine : MoreAnchorsProvider {
    override fun init(context: Context?) {
    }

    /**
     * The value is sent as the "business_line" property of every login tracking event.
     */
    fun getBusinessLine(): String

    companion object BusinessLineProvider : MoreAnchorsProvider {
        override fun init(context: Context?) {
        }

        // Falls back to the default implementation when no registered one is found.
        fun resolve(): BusinessLine {
            // navigation() may return null or an object of another type; the safe cast turns
            // either into the fallback branch.
            val impl = ARouter.getInstance().build("/sensor_attr_impl/login").navigation()
            return impl as? BusinessLine ?: DefaultBusinessLine()
        }
    }
}
