/*
 * Resolves a host name to an IP address string without blocking the main thread: the lookup runs
 * on the IO scheduler and the result arrives on the Android main thread.
 */
@file:JvmName("HostAddressResolver")

package com.obtara.easylive.live.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress

/**
 * 通过IO线程获取域名解析地址
 */
fun resolveHost(hostName: String?): Observable<String>? {
    // A null host name returns a null Observable rather than a stream.
    return hostName?.let { name ->
        Observable.just(name)
            .subscribeOn(Schedulers.io())
            .map {
                try {
                    //解析域名，获得IP
                    val address = InetAddress.getByName(it)
                    // A lookup failure or a null address emits "0", so subscribers never receive
                    // onError from this step.
                    address?.hostAddress ?: "0"
                } catch (e: Throwable) {
                    "0"
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
