/*
 * When invoked, checks anchor status through the manager and passes success and failure callbacks,
 * both built around this action and reading its stored fields.
 */
package com.obtara.easylive.live.multiuserlive.manager

internal class RequestAcceptInviteAction(
	val manager: ELMultiUserLiveDataManager,
	val targetInteractionId: Int,
	val targetUid: Int,
	val liveType: Int
) : () -> Unit {

	override fun invoke() {
		execute()
	}

	private fun execute() {
		manager.checkAnchorStatus(
			RequestAcceptInviteSuccess(this),
			RequestAcceptInviteFailure(this)
		)
	}
}
