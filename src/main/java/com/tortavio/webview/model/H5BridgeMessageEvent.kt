/*
 * Holds an integer type code, such as TYPE_SHOW_GIFT_DIALOG, and an optional message.
 */
package com.tortavio.webview.model

data class H5BridgeMessageEvent(val type: Int, val message: String? = null) {
    companion object {
        const val TYPE_SHOW_GIFT_DIALOG = 0
    }
}
