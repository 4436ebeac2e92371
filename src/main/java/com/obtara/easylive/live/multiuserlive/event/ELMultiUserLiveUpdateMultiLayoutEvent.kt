/*
 * Bundles ELMultiMLUserInfo layout entries, a showAddIcon flag and an Int currentAnchorUid, and
 * passes the from string to ELMultiUserLiveBaseEvent.
 */
package com.obtara.easylive.live.multiuserlive.event

import com.obtara.easylive.live.multiuserlive.model.ELMultiMLUserInfo

data class ELMultiUserLiveUpdateMultiLayoutEvent(
    val layoutInfos: List<ELMultiMLUserInfo>,
    val showAddIcon: Boolean,
    val currentAnchorUid: Int,
    override val from: String
) : ELMultiUserLiveBaseEvent(from)
