/*
 * Success branch for accepting an invite: joins multi-live through the action's manager, passing
 * its stored interaction id, uid and live type, plus true.
 */
package com.obtara.easylive.live.multiuserlive.manager

internal class RequestAcceptInviteSuccess(
	private val action: RequestAcceptInviteAction
) : () -> Unit {

	override fun invoke() {
		execute()
	}

	private fun execute() {
		action.manager.joinMultiLive(
			action.targetInteractionId,
			action.targetUid,
			action.liveType,
			true
		)
	}
}
