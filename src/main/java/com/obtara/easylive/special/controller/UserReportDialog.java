/*
 * Lets the user report another user in a room. showReportList offers reasons in an action sheet,
 * and each choice either submits at once or opens a text dialog whose typed reason is then
 * submitted. setReportTarget must be called first, since the user and room ids it stores stay 0
 * until set. The open reason dialog is kept in a field so the confirm and cancel handlers can
 * close it. A reflective flag on that dialog decides whether a dismiss call takes effect.
 */
package com.obtara.easylive.special.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.ui.ActionSheetDialog;
import com.obtara.easylive.ui.widget.ClearEditText;
import com.obtara.easylive.utils.ScanDialog;
import com.obtara.easylive.utils.ToastUtils;

import java.lang.reflect.Field;

public class UserReportDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int REPORT_OTHER = 5;
    private static final int REPORT_DISRUPT = 7;

    private int reportedUserId;
    private int roomId;
    private final ObtaRaBaseActivity activity;
    private ScanDialog dialog;

    public UserReportDialog(ObtaRaBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the report with the stored roomId, composed with the activity's lifecycle binding. On
     * success the result is cast to String, so a response of another type throws there. The toast
     * shows a fixed text rather than that value.
     */
    private void submitReport(int reportedUserId, int reason, String text) {
        if (PatchProxy.proxy(new Object[]{reportedUserId, reason, text}, this, changeQuickRedirect, false, 18201, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiManager.getInstance().getUserApi().addReport(reportedUserId, roomId, reason, text)
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18210, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        showReportSuccess((String) o);
                    }

                    public void showReportSuccess(String msg) {
                        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18209, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ToastUtils.showShortText("举报成功");
                    }
                });
    }

    private void reportWithoutReason(int reportedUserId, int reason) {
        if (PatchProxy.proxy(new Object[]{reportedUserId, new Integer(reason)}, this, changeQuickRedirect, false, 18200, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Choices that need no text are sent with an empty reason string.
        submitReport(reportedUserId, reason, "");
    }

    /**
     * Replaces the dialog field with the new reason dialog. The lambdas' own dialog parameter
     * shadows that field, so the handlers read the field through this.dialog.
     */
    private void showReasonDialog(Context ctx, String title, int reportedUserId) {
        if (PatchProxy.proxy(new Object[]{ctx, title, new Integer(reportedUserId)}, this, changeQuickRedirect, false, 18202, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(ctx);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.el_edit_dialog_layout, null);
        ClearEditText nameEditText = layout.findViewById(R.id.apply_content);

        dialog = LiveDialogs.showViewTwoButtonAlert(ctx,
                title,
                layout,
                ctx.getString(R.string.ok),
                ctx.getString(R.string.cancel),
                (dialog, which) -> onReasonConfirm(
                        nameEditText,
                        reportedUserId,
                        ctx,
                        dialog,
                        which),
                (dialog, which) -> onReasonCancel(dialog, which)
        );
        // Only the two buttons close it; a tap outside does nothing.
        dialog.setCanceledOnTouchOutside(false);
    }

    @SensorsDataInstrumented
    private void onReasonConfirm(ClearEditText nameEditText,
                                 int reportedUserId,
                                 Context ctx,
                                 DialogInterface dialog,
                                 int which) {
        if (PatchProxy.proxy(new Object[]{nameEditText, new Integer(reportedUserId), ctx, dialog, new Integer(which)}, this, changeQuickRedirect, false, 18205, new Class[]{ClearEditText.class, Integer.TYPE, Context.class, DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        ScanDialog dlg = this.dialog;
        String name = nameEditText.getText().toString();

        // A whitespace-only reason still has a length above zero and is sent.
        if (name.length() > 0) {
            submitReport(reportedUserId, REPORT_OTHER, name);
            if (dlg != null) {
                // The flag may still be false from an earlier empty submit, so it is set back to
                // true first; otherwise dismiss would treat the dialog as not showing and do
                // nothing.
                setDialogShowing(dlg, true);
                dlg.dismiss();
                this.dialog = null;
            }
        } else {
            // keep the dialog open so the user can enter a reason
            setDialogShowing(dlg, false);
            ToastUtils.showLong(ctx.getString(R.string.el_empty_reason));
        }
        // Analytics tracking runs on both the patched path and the normal path.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onReasonCancel(DialogInterface dialog, int which) {
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 18204, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        // Cancel also restores the flag before dismissing, for the same reason as confirm, and
        // then clears the field.
        ScanDialog dlg = this.dialog;

        if (dlg != null) {
            setDialogShowing(dlg, true);
            dlg.dismiss();
            this.dialog = null;
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Sets the private mShowing field declared on the direct superclass of the dialog's runtime
     * class. Android's Dialog skips dismissing while this flag is false, so a false value makes a
     * dismiss call do nothing. If that superclass lacks the field, or the dialog is null, the
     * exception is caught and printed and nothing changes.
     */
    private void setDialogShowing(Dialog dialog, boolean b) {
        if (PatchProxy.proxy(new Object[]{dialog, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18203, new Class[]{Dialog.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Field fld = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            fld.setAccessible(true);
            fld.set(dialog, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showReportList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveDialogs.showListDialog(activity, null, activity.getResources().getStringArray(R.array.el_mars_user_report), null, new ActionSheetDialog.SimpleActionSheetListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(ActionSheetDialog actionSheetDialog, int position) {
                if (PatchProxy.proxy(new Object[]{actionSheetDialog, new Integer(position)}, this, changeQuickRedirect, false, 18208, new Class[]{ActionSheetDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Position 4 maps to REPORT_DISRUPT (7), and position 5 opens the free-text
                // dialog, which sends REPORT_OTHER (5). Every other position sends position plus
                // one: position 0 sends 1 and position 3 sends 4.
                switch (position) {
                    case 4:
                        reportWithoutReason(reportedUserId, REPORT_DISRUPT);
                        break;
                    case 5:
                        showReasonDialog(activity, activity.getString(R.string.el_reason_title), reportedUserId);
                        break;
                    default:
                        reportWithoutReason(reportedUserId, position + 1);
                        break;
                }
            }
        });
    }

    /**
     * roomId is read when the report is sent, while the reason dialog captures the user id at the
     * moment it opens.
     */
    public void setReportTarget(int reportedUserId, int roomId) {
        this.reportedUserId = reportedUserId;
        this.roomId = roomId;
    }
}
