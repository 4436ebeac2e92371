/*
 * Maps a network response to one of the user lists in its data, chosen by the list type fixed when
 * the mapper is built, so an RxJava chain can turn each response into a plain list. If the chosen
 * list in the response is null, an empty list is returned.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.obtara.easylive.api.NewResponse
import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveOperateListInfo

import io.reactivex.functions.Function

internal class ResponseListMapper2(
	private val listType: Int
) : Function<NewResponse<ELMultiUserLiveOperateListInfo>, List<ELMultiMLUserInfo>> {

	override fun apply(response: NewResponse<ELMultiUserLiveOperateListInfo>): List<ELMultiMLUserInfo> {
		return extractUserList(response)
	}

	// List type 2 selects the anchors, any other value the audience
	private fun extractUserList(response: NewResponse<ELMultiUserLiveOperateListInfo>): List<ELMultiMLUserInfo> {
		val data = response.data
		return if (listType == 2) {
			data.anchorList ?: emptyList()
		} else {
			data.audienceList ?: emptyList()
		}
	}
}
