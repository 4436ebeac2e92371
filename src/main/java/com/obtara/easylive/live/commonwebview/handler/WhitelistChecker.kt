package com.obtara.easylive.live.commonwebview.handler

import com.obtara.easylive.special.api.HostConfig
import java.net.URI

object WhitelistChecker {
	/**
	 * Returns true when the url does not start with https or its host is not in the white list.
	 */
	@JvmStatic
	fun isAllowedUrl(url: String, white: Array<String>): Boolean {
		if (!url.startsWith("https")) return true
		val uri = runCatching { URI(url) }.getOrNull() ?: return true
		val host = uri.host ?: return true
		return !white.any {
			host.endsWith(".$it") || host == it
		}
	}
}

internal fun isUrlBlocked(url: String): Boolean {
	val hosts = arrayOf(HostConfig.apiHost, HostConfig.apisHost, HostConfig.proxyHost, HostConfig.paymentHost)
		.mapNotNull { runCatching { URI(it).host }.getOrNull() }
	return WhitelistChecker.isAllowedUrl(url, hosts.toTypedArray())
}
