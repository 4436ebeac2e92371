/*
 * A shared click listener that closes whichever dialog it is attached to and reports the click
 * through the Sensors Data auto-track helper. It holds no state of its own, so the single
 * companion instance can be reused by any number of dialogs.
 */
package com.obtara.easylive.live.multiuserlive.manager

import android.content.DialogInterface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class DialogDismissListener private constructor() : DialogInterface.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(dialog, which), this, changeQuickRedirect, false, 10449, arrayOf<Class<*>>(DialogInterface::class.java, Int::class.java), Void.TYPE).isSupported) {
            // The click is still tracked when a patch takes over, so analytics record it on both
            // paths.
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            return
        }
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }


    companion object {
        val instance: DialogDismissListener = DialogDismissListener()
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
