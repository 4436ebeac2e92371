/*
 * Wraps each Kotlin pair as a ParamBuilder.MapEntry and returns ParamBuilder.mapOf of them,
 * callable from Java as PairMapBuilder.toHashMap.
 */
@file:JvmName("PairMapBuilder")

package com.obtara.easylive.bridge

import com.obtara.common.utils.ParamBuilder

fun <T> toHashMap(vararg pairs: Pair<String, T>): HashMap<String, T> {
    val params = pairs.map {
        ParamBuilder.MapEntry.of(it.first, it.second)
    }.toTypedArray()
    return ParamBuilder.mapOf<String, T>(*params)
}
