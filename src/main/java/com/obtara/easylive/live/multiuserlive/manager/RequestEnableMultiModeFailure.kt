/*
 * Stateless shared callback that only shows a short toast when enabling multi mode fails.
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.obtara.easylive.utils.ToastUtils

internal object RequestEnableMultiModeFailure : () -> Unit {
	private fun execute() {
		ToastUtils.showShortMessage("打开连线失败")
	}

	override fun invoke() {
		execute()
	}
}
