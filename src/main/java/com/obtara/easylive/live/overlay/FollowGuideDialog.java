/*
 * Shows a centered two-button dialog that asks the user to turn on notifications, and records a
 * show event as soon as it appears. The "go" button opens the system notification settings, stores
 * a version-tagged marker in preferences and reports the click. The other button only reports the
 * click. Both button handlers and setVisible act on the single `dialog` field, which
 * showFollowDialog fills in, so setVisible has no effect before showFollowDialog has run at least
 * once.
 */
package com.obtara.easylive.live.overlay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.DebugConfig;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.NotificationUtils;

//关注后引导开启通知
public class FollowGuideDialog {
    public Dialog dialog;

    /**
     * Does nothing until showFollowDialog has created the dialog. After that it shows or dismisses
     * the same instance each time.
     */
    public void setVisible(boolean visible) {
        if (dialog == null) {
            return;
        }
        if (visible) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    public void showFollowDialog(ViewGroup contentViewGroup, final FragmentActivity context) {
        // The result is stored in the field the click handlers read. Clicks can only come after
        // the dialog is shown, and by then this assignment has finished, so the handlers find a
        // non-null dialog.
        dialog = DialogHelper.showCustomDialog(context,
                contentViewGroup.getResources().getText(R.string.el_dialog_follow_hint).toString(),
                Gravity.CENTER,
                contentViewGroup.getResources().getText(R.string.el_dialog_follow_title).toString(),
                null,
                contentViewGroup.getResources().getText(R.string.el_dialog_follow_right_btn).toString(),
                contentViewGroup.getResources().getText(R.string.el_dialog_follow_left_btn).toString(),
                true,
                new DialogInterface.OnClickListener() {        //GO SETTING

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Dismisses by hand before doing anything else, so the settings screen
                        // opens over a closed dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        NotificationUtils.openNotificationSettings(context);
                        // Stores the app version name followed by ":1" under
                        // "launcher_notice_tip". This keys the record to the version in which the
                        // user went to settings.
                        PrefsUtils.putStringSafe("launcher_notice_tip", DebugConfig.getVersionName() + ":1");
                        ELActionNodeReport.reportClick("引导push开启弹框", "去打开");
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                },
                new DialogInterface.OnClickListener() {        //CANCEL

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ELActionNodeReport.reportClick("引导push开启弹框", "忽略");
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });
        // Touching outside does not close the dialog, so the user has to pick one of the two
        // buttons, and each pick is reported.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Reported after show(), so the event is counted only once the dialog is on screen.
        ELActionNodeReport.reportShow("引导push开启弹框", "");
    }
}
