package com.obtara.easylive.live.multiuserlive.manager

import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo

import io.reactivex.functions.Consumer

/**
 * Consumes errors so the stream's error does not go unhandled; nothing is logged.
 */
internal object ErrorIgnoringConsumer : Consumer<Throwable> {
	private fun execute(throwable: Throwable) {
		// The error is swallowed; the empty list is not used
		emptyList<ELMultiMLUserInfo>()
	}

	override fun accept(t: Throwable) {
		execute(t)
	}
}
