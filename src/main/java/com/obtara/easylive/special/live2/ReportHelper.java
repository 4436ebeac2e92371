/*
 * Lets the user report another user. A list dialog offers reasons, and the chosen item becomes a
 * numeric reason code that is sent with the stored target id and business type. One item opens a
 * second dialog for free text, which is sent with reason code 5. To keep that dialog open when the
 * text is empty, the private mShowing flag is flipped by reflection and set back before any real
 * dismiss. setReportTarget must be called before showReportMenu, or both ids are sent as 0.
 */
package com.obtara.easylive.special.live2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.ui.ActionDialog;
import com.obtara.easylive.ui.widget.ClearEditText;
import com.obtara.easylive.utils.CommonDialog;
import com.obtara.easylive.utils.ToastUtils;

import java.lang.reflect.Field;

public class ReportHelper {

    private final ObtaRaBaseActivity activity;

    private int reportTargetId;

    private int reportType;

    /**
     * Holds the open free-text dialog; it is null once that dialog has been dismissed through
     * either button.
     */
    private CommonDialog dialog;


    public ReportHelper(ObtaRaBaseActivity activity) {
        this.activity = activity;
    }


    /**
     * 确认填写的举报理由
     */
    @SensorsDataInstrumented
    private void onReasonConfirm(ClearEditText reasonEdit, int targetUserId, Context context, DialogInterface dialogInterface, int position) {
        String content = reasonEdit.getText().toString();
        // Any non-empty text passes, including text of only spaces; empty text shows a toast
        // instead of submitting.
        if (content.length() > 0) {
            submitReportWithReason(targetUserId, 5, content);
            if (null != dialog) {
                setDialogShowing(dialog, true);
                dialog.dismiss();
                dialog = null;
            }
        } else {
            // Setting mShowing to false makes the dialog look already closed, so the button's
            // automatic dismiss does nothing and the user can correct the text.
            setDialogShowing(dialog, false);
            ToastUtils.showLong(context.getString(R.string.el_empty_reason));
        }
        // The tracking call runs in both branches, after the dialog state is settled.
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface,position);
    }

    @SensorsDataInstrumented
    private void onReasonCancel(DialogInterface dialogInterface, int position) {
        if (null != dialog) {
            setDialogShowing(dialog, true);
            dialog.dismiss();
            dialog = null;
        }
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface,position);

    }

    private void submitReport(int targetUserId, int type) {
        submitReportWithReason(targetUserId, type, "");
    }

    /**
     * reportType comes from setReportTarget, not from a parameter, and only success shows a toast.
     */
    private void submitReportWithReason(int targetUserId, int reason, String text) {
        ApiManager.getInstance().getUserService().reportIllegality(targetUserId, reportType, reason, text)
                .compose(ApiTransformers.bindToActivity(activity))
                .subscribe(new ResultObserver<BaseCommonResponse>() {
                    @Override
                    public void onSuccess(BaseCommonResponse result) {
                        ToastUtils.showShort("举报成功");
                    }
                });
    }

    private void setDialogShowing(Dialog dialog, boolean enable) {
        // Looks the field up on the dialog's direct superclass; if that class has no such field,
        // the exception is printed and the dialog state stays as it was.
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, enable); // true:mShowing=true若不这样做，dialog无法dismiss
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showReasonDialog(Context context, String title, int targetUserId) {
        LinearLayout editView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.el_edit_dialog_layout, null);
        ClearEditText reasonEdit = (ClearEditText) editView.findViewById(R.id.apply_content);
        dialog = DialogHelper.showViewConfirmDialog(context, title, editView,
                context.getString(R.string.ok), context.getString(R.string.cancel),
                (dialog, which) -> onReasonConfirm(reasonEdit, targetUserId, context, dialog, which),
                (dialog, which) -> onReasonCancel(dialog, which));
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showReportMenu() {
        DialogHelper.showListDialogWithTitle(activity, null, activity.getResources().getStringArray(R.array.el_mars_user_report),
                null, new ActionDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick(ActionDialog actionDialog, int position) {
                        // Menu positions map to reason codes: 4 sends 7, 5 opens the free-text
                        // dialog (sent as 5), and any other position p sends p + 1, so 0 sends 1
                        // and 3 sends 4.
                        if (position == 4) {
                            submitReport(reportTargetId, 7);
                        } else if (position == 5) {
                            // 填写理由
                            showReasonDialog(activity, activity.getString(R.string.el_reason_title), reportTargetId);
                        } else {
                            submitReport(reportTargetId, position + 1);
                        }
                    }
                });
    }

    /**
     * 设置被举报人信息
     *
     * @param userId 被举报人
     * @param type   业务类型
     */
    public void setReportTarget(int userId, int type) {
        this.reportTargetId = userId;
        this.reportType = type;
    }
}
