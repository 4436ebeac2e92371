/*
 * Failure branch for applying to another user's multi-live: posts a request-failed event on the
 * RxBus with the target uid and the request name, then shows the user a short toast.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveRequestFailedEvent
import com.obtara.easylive.utils.ToastUtils

internal class RequestApplyToOtherMultiFailure(
	private val targetUid: Int
) : () -> Unit {

	override fun invoke() {
		execute()
	}

	private fun execute() {
		RxBus.getInstance().post(ELMultiUserLiveRequestFailedEvent(targetUid, "requestApplyToOtherMulti"))
		ToastUtils.showShortMessage("申请加入失败")
	}
}
