/*
 * An RxJava map function, shared through its single instance, that unwraps a NewResponse of
 * ELMultiUserLiveOperateListInfo into its user list. apply casts the input to that response type,
 * calls extractList, and casts the list to R. The caller's R must therefore accept a
 * List<ELMultiMLUserInfo>, because the cast to R is unchecked.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveOperateListInfo
import io.reactivex.functions.Function

internal class ResponseListMapper<T, R> private constructor() : Function<T, R> {

    fun extractList(response: NewResponse<ELMultiUserLiveOperateListInfo>): List<ELMultiMLUserInfo> {
        var patchProxyResult=PatchProxy.proxy(arrayOf<Any>(response), this, changeQuickRedirect, false, 10527, arrayOf<Class<*>>(NewResponse::class.java), MutableList::class.java)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as List<ELMultiMLUserInfo>)
        }
        // A null list maps to an empty list. For example, data without a list yields zero users
        // instead of null.
        return response.data.list ?: emptyList()
    }

    override fun apply(response: T & Any): R {
        var patchProxyResult=PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 10526, arrayOf<Class<*>>(Any::class.java), Any::class.java)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as R)
        }
        return extractList(response as NewResponse<ELMultiUserLiveOperateListInfo>) as R
    }

    companion object {
        val instance: ResponseListMapper<Any, Any> = ResponseListMapper()
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
