package com.obtara.easylive.login.tracking

/**
 * The app's own business line, the value its other statistics reports carry.
 */
class DefaultBusinessLine : BusinessLine {
    override fun getBusinessLine(): String = "mars"
}
