/*
 * Joins two user lists into one as an RxJava BiFunction, with the first list's entries first and
 * then the second's.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo

import io.reactivex.functions.BiFunction

internal object ListMergeFunction : BiFunction<List<ELMultiMLUserInfo>, List<ELMultiMLUserInfo>, List<ELMultiMLUserInfo>> {

	override fun apply(
		t1: List<ELMultiMLUserInfo>,
		t2: List<ELMultiMLUserInfo>
	): List<ELMultiMLUserInfo> {
		return mergeLists(t1, t2)
	}

	private fun mergeLists(
		anchors: List<ELMultiMLUserInfo>,
		audiences: List<ELMultiMLUserInfo>
	): List<ELMultiMLUserInfo> {
		// A new list is built, so neither input list is changed, and users found in both inputs
		// appear twice.
		val combinedList = mutableListOf<ELMultiMLUserInfo>()
		combinedList.addAll(anchors)
		combinedList.addAll(audiences)
		return combinedList
	}
}
