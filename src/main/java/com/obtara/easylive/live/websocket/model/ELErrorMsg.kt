/*
 * Serializable error message carrying an optional type string and numeric code.
 */
package com.obtara.easylive.live.websocket.model

import java.io.Serializable

data class ELErrorMsg(
    val type: String? = null,
    val code: Int? = null
): Serializable
