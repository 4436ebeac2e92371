/*
 * Turns a flip of the apply switch into a settings event on the app-wide RxBus and records the
 * click for analytics on every exit path. The one singleton instance serves whichever switch it is
 * attached to, so it keeps no per-view state.
 */
package com.obtara.easylive.live.multiuserlive.view

import android.widget.CompoundButton
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obtara.easylive.rxbus.RxBus
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLivePostSettingDataEvent

object ApplySwitchListener : CompoundButton.OnCheckedChangeListener {
  @SensorsDataInstrumented
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    // The boolean goes into the proxy's argument array as a byte, 1 or 0. When the result is
    // supported, no event is posted.
    if (PatchProxy.proxy(arrayOf<Any>(buttonView, if (isChecked) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 10833, arrayOf(CompoundButton::class.java, Boolean::class.javaPrimitiveType), Void.TYPE).isSupported) {
      SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
      return
    }
    // Only the first flag is set and the invite flag stays null, so receivers can tell which
    // switch changed.
    RxBus.getDefault().post(ELMultiUserLivePostSettingDataEvent(isChecked, null, "setting view"))
    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
  }

  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
}
