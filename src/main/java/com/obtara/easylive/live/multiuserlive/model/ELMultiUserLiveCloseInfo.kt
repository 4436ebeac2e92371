/*
 * Wraps a single nullable Rtmp in a Serializable data class. toString, equals and hashCode each
 * consult PatchProxy through the companion changeQuickRedirect and run their own logic only when
 * no supported result comes back.
 */
package com.obtara.easylive.live.multiuserlive.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.obtara.common.utils.JsonUtil
import com.obtara.easylive.model.Rtmp
import java.io.Serializable

data class ELMultiUserLiveCloseInfo(
        val rtmp: Rtmp? = null
) : Serializable {
    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10639, arrayOfNulls<Class<*>>(0), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        // Commas in the JsonUtil.toJson output become semicolons, and any Throwable gives "error
        // to string".
        return try {
            JsonUtil.toJson(this).replace(",", ";")
        } catch (t: Throwable) {
            "error to string"
        }

    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 10643, arrayOf<Class<*>>(Any::class.java), java.lang.Boolean.TYPE)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true

        if (other !is ELMultiUserLiveCloseInfo) return false

        // Equality rests only on rtmp, so it follows whatever equals Rtmp defines.
        return rtmp == other.rtmp
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10642, arrayOfNulls<Class<*>>(0), Integer.TYPE)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null rtmp hashes to 0, which keeps this consistent with equals, under which two
        // null-rtmp instances compare equal.
        return rtmp.hashCode()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
