/*
 * A shared dialog button listener that dismisses its dialog and then broadcasts a settings-clear
 * event on the RxBus, tagged with the string "setting view".
 */
package com.obtara.easylive.live.multiuserlive.view;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.multiuserlive.event.ELMultiUserLiveSettingClearEvent;

public final class ClearSettingListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ClearSettingListener INSTANCE = new ClearSettingListener();

    ClearSettingListener() {
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A Robust patch that handles the call replaces both the dismiss and the event post; only
        // the click tracking still runs.
        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 10835, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            return;
        }
        dialogInterface.dismiss();
        // Posted on every unpatched click after the dismiss call, whichever button index i was
        // pressed.
        RxBus.getInstance().post(new ELMultiUserLiveSettingClearEvent("setting view"));
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
    }
}
