/*
 * Bundles a list of ELMultiMLUserInfo with an Int page number, and passes the from string to
 * ELMultiUserLiveBaseEvent.
 */
package com.obtara.easylive.live.multiuserlive.event

import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo

data class ELMultiUserLiveUpdateMainDataEvent(
    val data: List<ELMultiMLUserInfo>,
    val page: Int,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
