/*
 * Failure branch for accepting an invite: reports an error through the action's manager, then
 * shows the user a short toast message.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.obtara.easylive.utils.ToastUtils

internal class RequestAcceptInviteFailure(
	private val action: RequestAcceptInviteAction
) : () -> Unit {

	override fun invoke() {
		execute()
	}

	private fun execute() {
		action.manager.reportError("requestAcceptInvite,checkAnchorStatus,failed,接收邀请失败，请求cancelPk接口失败了")
		ToastUtils.showShortMessage("接收邀请失败")
	}
}
