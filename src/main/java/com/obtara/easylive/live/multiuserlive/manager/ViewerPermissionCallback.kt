/*
 * A permission callback that works through an ELMultiUserLiveDataManager. On grant it shows the
 * manager's loading view and asks the repository for user info for the manager's room, handing the
 * result to onUserInfo. On denial it shows a short toast and records the failure through
 * trackFailure with the reason "onPermissionsDenied".
 */
package com.obtara.easylive.live.multiuserlive.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.obtara.easylive.model.SimpleUserInfo
import com.obtara.easylive.special.util.PermissionHelper
import com.obtara.easylive.utils.ToastUtils

internal class ViewerPermissionCallback(
        private val manager: ELMultiUserLiveDataManager,
        private val onUserInfo: (SimpleUserInfo) -> Unit) : PermissionHelper.PermissionCallback {

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (PatchProxy.proxy(arrayOf<Any>(requestCode, perms), this, changeQuickRedirect, false, 10438, arrayOf<Class<*>>(Int::class.java, MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        // Loading is shown before the fetch starts. Within this callback, only the last lambda
        // passed to fetchUserInfo dismisses it.
        manager.view.showLoading()
        manager.repository.fetchUserInfo(
                manager.roomId,
                { info -> onUserInfo(info) },
                { manager.view.dismissLoading() })
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (PatchProxy.proxy(arrayOf<Any>(requestCode, perms), this, changeQuickRedirect, false, 10439, arrayOf<Class<*>>(Int::class.java, MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        ToastUtils.showShortMessage("需要打开相关权限才能进行多人连线哦～")
        ELMultiUserLiveDataManager.trackFailure(manager, "onPermissionsDenied")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
