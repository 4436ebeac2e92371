/*
 * Shows an alert asking the user to turn on notifications, with its title, hint and two button
 * labels read from the parent view's resources. LiveDialogs.showCustomAlert builds the dialog, and
 * the result is kept in the dialog field so that both button listeners can dismiss it. The first
 * listener also opens the system notification settings and stores a preference entry. Both
 * listeners report their click and forward it to Sensors Data tracking. Every method first offers
 * the call to Robust's PatchProxy and runs its own body only when no patch handles it.
 */
package com.obtara.easylive.live.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.CommonFlags;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.NotificationUtils;
import com.obtara.easylive.utils.PreferenceUtils;

public class FollowNoticeDialogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned before the dialog is shown. The listeners read this field through the outer
     * instance rather than using the DialogInterface they receive, so they dismiss whatever dialog
     * the most recent call stored here.
     */
    public Dialog dialog;

    public void showFollowDialog(final ViewGroup parent, final FragmentActivity activity) {
        // The whole body, including the show report at the end, runs once per call unless a Robust
        // patch takes over the method.
        if (!PatchProxy.proxy(new Object[]{parent, activity}, this, changeQuickRedirect, false, 9043, new Class[]{ViewGroup.class, FragmentActivity.class}, Void.TYPE).isSupported) {
            // Two listeners are passed last: the first opens notification settings and records the
            // preference, while the second only dismisses the dialog and reports the click.
            this.dialog = LiveDialogs.showCustomAlert(activity, parent.getResources().getText(R.string.el_dialog_follow_hint).toString(), 17, parent.getResources().getText(R.string.el_dialog_follow_title).toString(), null, parent.getResources().getText(R.string.el_dialog_follow_right_btn).toString(), parent.getResources().getText(R.string.el_dialog_follow_left_btn).toString(), true, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Even when a patch handles the click, the event still reaches the Sensors
                    // Data tracker before returning, so each click on this button is tracked on
                    // either path.
                    if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9044, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        return;
                    }
                    // The field is null-checked because it is the outer field, not the
                    // dialogInterface argument, that gets dismissed.
                    if (FollowNoticeDialogHelper.this.dialog != null) {
                        FollowNoticeDialogHelper.this.dialog.dismiss();
                    }
                    NotificationUtils.openNotificationSettings(activity);
                    // The stored value is the current flag followed by ":1", so a flag "abc" is
                    // saved as "abc:1" under launcher_notice_tip.
                    PreferenceUtils.putStringValue("launcher_notice_tip", CommonFlags.getCurrentFlag() + ":1");
                    ELActionNodeReport.reportClick("引导push开启弹框","去打开");
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            }, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    // As in the first listener, a patched click is still forwarded to the tracker
                    // before returning.
                    if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 9045, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        return;
                    }
                    if (FollowNoticeDialogHelper.this.dialog != null) {
                        FollowNoticeDialogHelper.this.dialog.dismiss();
                    }
                    ELActionNodeReport.reportClick("引导push开启弹框","忽略");
                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                }
            });
            // A tap outside the dialog does not close it, so that tap cannot close it without
            // going through a listener's dismissal and click report.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
            // The show report is sent after show() returns, once for each unpatched call of
            // showFollowDialog.
            ELActionNodeReport.reportShow("引导push开启弹框","");
        }
    }
}
