/*
 * Runs the report flow for one target. A list of reasons comes from a string array: position 4
 * opens a free-text dialog, and any other position sends the report at once with that position as
 * the reason and empty text. Each showReportDialog call builds its own helper, holding the
 * activity, target id and subject type for the dialog callbacks. The text dialog is kept open on
 * empty input by changing the dialog's private showing flag through reflection.
 */
package com.obtara.easylive.special.screenrecord;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tortavio.R;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.special.network.ApiFactory;
import com.obtara.easylive.ui.ActionDialog;
import com.obtara.easylive.ui.widget.ClearEditText;
import com.obtara.easylive.utils.CommonDialog;
import com.obtara.easylive.utils.ToastUtils;

import java.lang.reflect.Field;

public class ScreenRecordReportHelper {
    private ScreenRecordReportHelper() {

    }

    private BaseActivity activity;
    private int targetId;
    private int subjectType;

    CommonDialog dialog;

    // Sets the dialog's private "mShowing" flag so that a button click can keep it open or let it close.
    private void setDialogShowing(Dialog dialog, boolean isShowing) {
        // The field is looked up on the superclass of the dialog's runtime class; if lookup or
        // access fails, the stack trace is printed and the dialog keeps its normal button
        // behaviour.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            field.set(dialog, isShowing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request reads subject type from the helper's field and sends reason 4 with the typed
     * text.
     */
    private void showReasonDialog(final Context context, String title, final int subjectType) {
        LayoutInflater factory = LayoutInflater.from(context);
        final LinearLayout view = (LinearLayout) factory.inflate(
                R.layout.el_edit_dialog_layout, null);

        final ClearEditText editText = view
                .findViewById(R.id.apply_content);
        dialog = DialogHelper.showViewConfirmDialog(context, title, view, context.getString(R.string.ok)
                , context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String content = editText.getText().toString();
                        // Any non-empty text passes, including only spaces, e.g. " " has length 1.
                        if (content.length() > 0) {
                            ApiFactory.getInstance().getMainApi().reportIllegality(targetId, 4, ScreenRecordReportHelper.this.subjectType, content).compose(ApiTransformers.bindToTag(activity.getTag())).subscribe(new ResultObserver<BaseCommonResponse>() {
                                @Override
                                public void onSuccess(BaseCommonResponse baseResponse) {
                                    ToastUtils.showShort("感谢您的举报，我们会尽快核实处理，火星有您更精彩");
                                }
                            });
                            // The flag is forced back to true so dismiss closes the dialog even
                            // after an earlier empty submit set it false; the field is cleared so
                            // later taps find no dialog.
                            if (dialog != null) {
                                setDialogShowing(dialog, true);
                                dialog.dismiss();
                                dialog = null;
                            }
                        } else {
                            // Marks the dialog as not showing so it stays open after this click,
                            // letting the user type a reason.
                            setDialogShowing(dialog, false);
                            ToastUtils.showLong(context.getString(R.string.el_empty_reason));
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (dialog != null) {
                            setDialogShowing(dialog, true);
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
        // Outside touches must not close it; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void showReportDialog(final BaseActivity activity, final int targetId, final int subjectType) {
        // A new helper for each call, so two report flows never share target or dialog fields.
        final ScreenRecordReportHelper helper = new ScreenRecordReportHelper();
        helper.activity = activity;
        helper.targetId = targetId;
        helper.subjectType = subjectType;
        String[] items = activity.getResources().getStringArray(R.array.el_report_gallery);


        DialogHelper.showListDialogWithTitle(activity, null,
                items, null, new ActionDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick(ActionDialog dialog, int position) {
                        // Position 4 is the free-text reason, matching the reason code the text
                        // dialog sends.
                        if (position == 4) {
                            helper.showReasonDialog(activity, activity.getString(R.string.el_reason_title), targetId);
                        } else {
                            ApiFactory.getInstance().getMainApi().reportIllegality(targetId, position, subjectType, "").compose(ApiTransformers.bindToTag(activity.getTag())).subscribe(new ResultObserver<BaseCommonResponse>() {
                                @Override
                                public void onSuccess(BaseCommonResponse baseResponse) {
                                    ToastUtils.showShort("感谢您的举报，我们会尽快核实处理，火星有您更精彩");
                                }
                            });
                        }
                    }
                });
    }
}
