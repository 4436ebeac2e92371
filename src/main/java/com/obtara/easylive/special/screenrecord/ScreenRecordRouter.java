/*
 * Drives the report flow for a user in a live room. showReportOptions is the only way to get an
 * instance: it stores the activity, target and room on a new router and shows a list of reasons.
 * Picking a preset reason sends a report at once, while the custom option opens a text dialog,
 * stored in reasonDialog, whose buttons send the typed reason or cancel. Each report request is
 * tied to the activity's lifecycle and shows a thank-you toast on success. Each method starts with
 * a PatchProxy check and returns early when a hot patch handles the call.
 */
package com.obtara.easylive.special.screenrecord;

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
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.special.api.ApiProvider;
import com.obtara.easylive.ui.ActionSheetDialog;
import com.obtara.easylive.ui.widget.ClearEditText;
import com.obtara.easylive.utils.ScanDialog;
import com.obtara.easylive.utils.ToastUtils;

import java.lang.reflect.Field;

/**
 * One instance serves one report flow; the anonymous listeners read its fields after
 * showReportOptions returns.
 */
public class ScreenRecordRouter {

    /**
     * Passed to every PatchProxy.proxy call; when a patch is installed and supports the method,
     * the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private BaseActivity activity;
    private int targetId;
    private int roomId;
    /**
     * Set by showReasonDialog and cleared to null whenever the dialog is dismissed, so the null
     * checks stop a second dismiss.
     */
    ScanDialog reasonDialog;

    /**
     * Private so that instances are only built inside showReportOptions.
     */
    private ScreenRecordRouter() {

    }

    // Toggles the dialog's internal showing flag so a button click can keep it open or let it close
    private void setDialogShowing(Dialog dialog, boolean isShow) {
        if (PatchProxy.proxy(new Object[]{dialog, new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18627, new Class[]{Dialog.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Relies on the dialog's direct superclass declaring the private field mShowing. If it
            // does not, the exception is only printed and the flag stays unchanged. Dialog.dismiss
            // does nothing while this flag is false.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an OK/Cancel alert that wraps an inflated layout with a ClearEditText, stores it in
     * reasonDialog, and submits the typed text as the report reason.
     */
    private void showReasonDialog(final Context context, String title, final int targetId) {
        if (PatchProxy.proxy(new Object[]{context, title, new Integer(targetId)}, this, changeQuickRedirect, false, 18626, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with a null parent because the view is handed to the alert as its content.
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.el_edit_dialog_layout, null);
        final ClearEditText input = (ClearEditText) root.findViewById(R.id.apply_content);
        reasonDialog = LiveDialogs.showViewTwoButtonAlert(context, title,
                root, context.getString(R.string.ok), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // When a patch handles the click, the analytics tracking still runs before
                        // returning.
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 18633, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                        String content = input.getText().toString();
                        // Only an empty string counts as empty here; whitespace-only input has
                        // length > 0 and is sent as a reason.
                        if (content.length() > 0) {
                            ApiProvider provider = ApiProvider.getInstance();
                            // Uses the router's own targetId and roomId and reason code 4. For
                            // example, typing "spam" sends reportIllegality(targetId, 4, roomId,
                            // "spam").
                            provider.getUserContentApi().reportIllegality(ScreenRecordRouter.this.targetId, 4, roomId, content).compose(LifecycleTransformers.bindActivity(activity.getTag())).subscribe(new ApiSubscriber() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(Object result) {
                                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18635, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    onReportSuccess((BaseCommonResponse) result);
                                }

                                public void onReportSuccess(BaseCommonResponse result) {
                                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18634, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                                        return;
                                    }

                                    ToastUtils.showShortText("感谢您的举报，我们会尽快核实处理，火星有您更精彩");
                                }
                            });
                            // The flag is set back to true before dismissing, because an earlier
                            // empty submit may have left it false and dismiss would then do
                            // nothing.
                            if (!(reasonDialog == null)) {
                                setDialogShowing(reasonDialog, true);
                                reasonDialog.dismiss();
                                reasonDialog = null;
                            }
                        } else {
                            // Clearing the flag makes the dialog's automatic dismiss after the
                            // click do nothing, so the user can still type a reason.
                            setDialogShowing(reasonDialog, false);
                            ToastUtils.showLong(context.getString(R.string.el_empty_reason));
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 18636, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                        // Cancel follows the same steps, restoring the flag before dismissing, in
                        // case an empty submit came first.
                        if (!(ScreenRecordRouter.this.reasonDialog == null)) {
                            setDialogShowing(ScreenRecordRouter.this.reasonDialog, true);
                            ScreenRecordRouter.this.reasonDialog.dismiss();
                            ScreenRecordRouter.this.reasonDialog = null;
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // The dialog can only be closed through its buttons, so the flag is always restored before
        // it is dismissed.
        reasonDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Static entry point that creates a router, stores the activity, user and room on it, and
     * shows the reason list from R.array.el_report_gallery.
     */
    public static void showReportOptions(final BaseActivity activity2, final int userId, final int roomId2) {
        // The body runs only when no patch supports this call; the condition is negated instead of
        // returning early.
        if (!PatchProxy.proxy(new Object[]{activity2, new Integer(userId), new Integer(roomId2)}, null, changeQuickRedirect, true, 18625, new Class[]{BaseActivity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            final ScreenRecordRouter router = new ScreenRecordRouter();
            router.activity = activity2;
            router.targetId = userId;
            router.roomId = roomId2;
            LiveDialogs.showListDialog(activity2, null, activity2.getResources().getStringArray(R.array.el_report_gallery), null, new ActionSheetDialog.SimpleActionSheetListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(ActionSheetDialog dialog, int which) {
                    if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 18630, new Class[]{ActionSheetDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // The last option asks the user to type a custom reason
                        if (which == 4) {
                            router.showReasonDialog(activity2, activity2.getString(R.string.el_reason_title), userId);
                            return;
                        }
                        ApiProvider provider = ApiProvider.getInstance();
                        // The clicked index itself is the reason code, with empty content. For
                        // example, index 2 sends reportIllegality(userId, 2, roomId2, "").
                        provider.getUserContentApi().reportIllegality(userId, which, roomId2, "").compose(LifecycleTransformers.bindActivity(activity2.getTag())).subscribe(new ApiSubscriber() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Object result) {
                                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18632, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                onReportSuccess((BaseCommonResponse) result);
                            }

                            public void onReportSuccess(BaseCommonResponse result) {
                                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18631, new Class[]{BaseCommonResponse.class}, Void.TYPE).isSupported) {
                                    return;
                                }

                                // Shows the same thank-you toast as the custom-reason path, only
                                // after the request succeeds.
                                ToastUtils.showShortText("感谢您的举报，我们会尽快核实处理，火星有您更精彩");
                            }

                        });
                    }
                }
            });
        }
    }
}
