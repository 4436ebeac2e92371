/*
 * Stateless failure callback that takes a room id and shows a fixed short toast message.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.obtara.easylive.utils.ToastUtils

internal object RequestViewerMultiLiveConfigFailure : (String) -> Unit {
	private fun execute(roomId: String) {
		ToastUtils.showShortMessage("加入连线失败")
	}

	override fun invoke(roomId: String) {
		execute(roomId)
	}
}
