/*
 * Writes multi-user live log lines to Logcat and, unless the caller opts out, also sends them
 * through KibanaReport with a fixed prefix. One shared instance is built by a nested holder object
 * and handed out by the companion's getInstance.
 */
package com.obtara.easylive.live.multiuserlive

import android.annotation.SuppressLint
import android.util.Log
import com.tortavio.framework.logan.KibanaReport
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MultiUserLiveLogger private constructor() {
    /**
     * Gates only the remote report; the Logcat line is written whatever its value.
     */
    private var enabled = true

    @SuppressLint("SimpleDateFormat")
    fun log(content: String, report: Boolean = true) {
        // The report flag is passed to PatchProxy as byte 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>(content, if (report) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 10041, arrayOf<Class<*>>(String::class.java, Boolean::class.java), Void.TYPE).isSupported) return

        if (enabled && report) {
            KibanaReport.report("ELMultiUserLive:$content")
        }
        // Runs after the optional report, so every call that gets past the PatchProxy check
        // reaches Logcat.
        Log.d("ELMultiUserLiveLog", content)
    }

    private object InstanceHolder {
        private val instance = MultiUserLiveLogger()
        fun getInstance() = instance
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val instance = InstanceHolder.getInstance()

        fun getInstance(): MultiUserLiveLogger {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 10043, arrayOf<Class<*>>(), MultiUserLiveLogger::class.java)
            if (result.isSupported) return result.result as MultiUserLiveLogger
            return instance
        }
    }
}
