/*
 * Builds and shows the app's dialogs from plain arguments: bottom action sheets with a list of
 * choices, alerts with one or two buttons, and bare Dialog windows around a caller's view. Most
 * ScanDialog helpers are thin wrappers that fix one default, such as the OK label, the gravity or
 * cancelability, and pass the rest on. They end in showAlertInternal for one button or
 * showCustomAlert for two. Each hop reorders positional arguments, so a value's role is set by its
 * position in the final call, not by its name. The ScanDialog paths call show() themselves, while
 * the list and window builders return a Dialog without calling show().
 */
package com.obtara.easylive.live.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tortavio.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.special.base.TrackedDialog;
import com.obtara.easylive.ui.ActionSheetDialog;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.ScanDialog;
import com.obtara.easylive.utils.StringUtils;

public final class LiveDialogs {
    /**
     * Robust patch hook read by every method of this class; while no patch is loaded, each
     * PatchProxy.proxy call reports isSupported false and the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds an action sheet whose message is title, whose choice rows are choices and whose
     * setTitle slot holds cancelText.
     */
    public static Dialog showListDialog(Context context, String title, String[] choices, String cancelText, ActionSheetDialog.SimpleActionSheetListener listener) {
        // When a loaded patch handles this method, its result is returned as is and none of the
        // code below runs; every method here opens with this same check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, choices, cancelText, listener}, null, changeQuickRedirect, true, 14995, new Class[]{Context.class, String.class, String[].class, String.class, ActionSheetDialog.SimpleActionSheetListener.class}, Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        // cancelText is forwarded; when it is null the sheet keeps the builder's default cancel
        // label.
        return createListDialog(context, choices, listener, title, cancelText);
    }

    /**
     * Same sheet as showListDialog with title and cancelText both null, so setMessage receives
     * null and setTitle is skipped.
     */
    public static Dialog showListDialogNoTitle(Context context, String[] choices, ActionSheetDialog.SimpleActionSheetListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, choices, listener}, null, changeQuickRedirect, true, 14992, new Class[]{Context.class, String[].class, ActionSheetDialog.SimpleActionSheetListener.class}, Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        return createListDialog(context, choices, listener, null, null);
    }

    public static Dialog createListDialog(Context context, String[] choices, ActionSheetDialog.SimpleActionSheetListener listener, String title, String cancelText) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, choices, listener, title, cancelText}, null, changeQuickRedirect, true, 14994, new Class[]{Context.class, String[].class, ActionSheetDialog.SimpleActionSheetListener.class, String.class, String.class}, Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        ActionSheetDialog.Builder builder = ActionSheetDialog.createBuilder(context);
        // The title parameter goes to setMessage, not setTitle; the setTitle slot below carries
        // cancelText instead.
        builder.setMessage(title);
        // Guarding here lets showListDialogNoTitle pass null without overwriting the builder's own
        // value.
        if (cancelText != null) {
            builder.setTitle(cancelText);
        }
        // choices become the selectable rows and listener receives the picks; the result of
        // build() is handed back to both show* callers.
        builder.setOtherButtons(choices).setListener(listener);
        return builder.build();
    }

    /**
     * Cancelable one-button alert labelled with the app_ok string, read from AppContextHolder's
     * application context rather than from context; gravity and title pass straight to
     * showAlertInternal.
     */
    public static ScanDialog showAlertWithOk(Context context, String message, int gravity, String title, DialogInterface.OnClickListener okListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, new Integer(gravity), title, okListener}, null, changeQuickRedirect, true, 14977, new Class[]{Context.class, String.class, Integer.TYPE, String.class, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        return showAlertInternal(context, message, gravity, title, AppContextHolder.getAppContext().getString(R.string.app_ok), true, okListener);
    }

    /**
     * End of the showCustomDialog chain and the only helper here that sets both a positive and a
     * negative button.
     */
    public static ScanDialog showCustomAlert(Context context, String message, int gravity, String title, View customView, String okText, String cancelText, boolean isCancelable, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener onCancelListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, new Integer(gravity), title, customView, okText, cancelText, new Byte(isCancelable ? (byte) 1 : (byte) 0), okListener, onCancelListener}, null, changeQuickRedirect, true, 14988, new Class[]{Context.class, String.class, Integer.TYPE, String.class, View.class, String.class, String.class, Boolean.TYPE, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        ScanDialog.Builder builder = new ScanDialog.Builder(context);
        // title is set even when null, unlike showAlertInternal, which skips a blank title.
        builder.setTitle(title);
        // message wins: when it is non-null, customView is ignored, and when both are null the
        // body gets neither; showOkCancelDialog passes a null view, so only its text appears.
        if (message != null) {
            builder.setMessage(message);
        } else if (customView != null) {
            builder.setContentView(customView);
        }
        // Both buttons are added whatever their text or listener, so null labels or listeners
        // reach the builder as given.
        builder.setPositiveButton(okText, okListener);
        builder.setNegativeButton(cancelText, onCancelListener);
        builder.setCancelable(isCancelable);
        builder.setGravity(gravity);
        // A null from build() skips show() and is still returned, so callers may receive null.
        ScanDialog scanDialog = builder.build();
        if (scanDialog != null) {
            scanDialog.show();
        }
        return scanDialog;
    }

    /**
     * Single-button core behind showAlertWithOk and the showButtonDialog family: optional title,
     * message, one positive button, and caller-chosen cancelability and gravity, shown at once.
     */
    private static ScanDialog showAlertInternal(Context context, String message, int gravity, String title, String okText, boolean isCancelable, DialogInterface.OnClickListener okListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, new Integer(gravity), title, okText, new Byte(isCancelable ? (byte) 1 : (byte) 0), okListener}, null, changeQuickRedirect, true, 14981, new Class[]{Context.class, String.class, Integer.TYPE, String.class, String.class, Boolean.TYPE, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        ScanDialog.Builder builder = new ScanDialog.Builder(context);
        // A blank title leaves the builder's title untouched; showSimpleDialog's path reaches this
        // check with a null title.
        if (!StringUtils.isBlank(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(okText, okListener);
        builder.setCancelable(isCancelable);
        builder.setGravity(gravity);
        ScanDialog scanDialog = builder.build();
        if (scanDialog != null) {
            scanDialog.show();
        }
        return scanDialog;
    }

    /**
     * Shows view as the body under title, with at most one button.
     */
    public static ScanDialog showViewAlert(Context context, String title, View view, String text, DialogInterface.OnClickListener onClickListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, view, text, onClickListener}, null, changeQuickRedirect, true, 14983, new Class[]{Context.class, String.class, View.class, String.class, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        ScanDialog.Builder builder = new ScanDialog.Builder(context);
        builder.setTitle(title);
        builder.setContentView(view);
        // A button needs both a label and a listener; if either is missing, the dialog has no
        // button and is made non-cancelable. Example: text "Close" with a null listener gives no
        // button and setCancelable(false). With both present, cancelability stays at the builder's
        // default.
        if (text == null || onClickListener == null) {
            builder.setCancelable(false);
        } else {
            builder.setPositiveButton(text, onClickListener);
        }
        ScanDialog scanDialog = builder.build();
        if (scanDialog != null) {
            scanDialog.show();
        }
        return scanDialog;
    }

    /**
     * Traced through showCustomDialog and showCustomAlert, the null message lets contentView fill
     * the body. negativeBtnText lands in the dialog title, title becomes the positive label with
     * listener, and positiveBtnText becomes the negative label with cancelListener. The dialog is
     * centered and cancelable.
     */
    public static ScanDialog showViewTwoButtonAlert(Context context, String negativeBtnText, View contentView, String title, String positiveBtnText, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, negativeBtnText, contentView, title, positiveBtnText, listener, cancelListener}, null, changeQuickRedirect, true, 14987, new Class[]{Context.class, String.class, View.class, String.class, String.class, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        return showCustomDialog(context, null, negativeBtnText, contentView, title, positiveBtnText, true, listener, cancelListener);
    }

    /**
     * Cancelable OK alert whose button only cancels the dialog; title follows showOkDialog into
     * the dialog title slot.
     */
    public static ScanDialog showMessage(Context context, String message, String title) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, title}, null, changeQuickRedirect, true, 14974, new Class[]{Context.class, String.class, String.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        return showOkDialog(context, message, title, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Without a patch, the click cancels the dialog and then reports it to
                // SensorsData; when a patch handles it, only the tracking call runs, so the click
                // is tracked either way.
                if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 15003, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    /**
     * Forwards to showButtonDialog with title in its title slot, the app_ok string as the button
     * label, cancelable true and Gravity.LEFT.
     */
    public static ScanDialog showOkDialog(Context context, String message, String title, DialogInterface.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, title, listener}, null, changeQuickRedirect, true, 14976, new Class[]{Context.class, String.class, String.class, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        return showButtonDialog(context, message, title, AppContextHolder.getAppContext().getString(R.string.app_ok), true, listener);
    }

    /**
     * Traced through showTwoButtonDialog, showCustomDialog and showCustomAlert, the cancelText
     * argument becomes the body message and message becomes the dialog title. The OK and Cancel
     * strings label the positive and negative buttons with okListener and cancelListener. The
     * dialog is centered and cancelable.
     */
    public static ScanDialog showOkCancelDialog(Context context, String cancelText, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, cancelText, message, okListener, cancelListener}, null, changeQuickRedirect, true, 14984, new Class[]{Context.class, String.class, String.class, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        // Unlike showAlertWithOk, showOkDialog and showOkDialogCancelable, the labels here come
        // from the passed context, not from AppContextHolder.
        return showTwoButtonDialog(context, cancelText, message, context.getString(R.string.app_ok), context.getString(R.string.app_cancel), okListener, cancelListener);
    }

    /**
     * Fixes Gravity.CENTER for showViewTwoButtonAlert, showTwoButtonDialog and
     * showTwoButtonDialogCancelable, which all come through here.
     */
    public static ScanDialog showCustomDialog(Context context, String customText, String okText, View customView, String title, String cancelText, boolean isCancelable, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, customText, okText, customView, title, cancelText, new Byte(isCancelable ? (byte) 1 : (byte) 0), okListener, cancelListener}, null, changeQuickRedirect, true, 14989, new Class[]{Context.class, String.class, String.class, View.class, String.class, String.class, Boolean.TYPE, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        // The argument order shifts here. customText becomes the message, okText becomes the
        // title, and the value named title becomes the OK button text. cancelText is the negative
        // button. Callers must pass values in this positional order, not by their parameter names.
        return showCustomAlert(context, customText, Gravity.CENTER, okText, customView, title, cancelText, isCancelable, okListener, cancelListener);
    }

    /**
     * Via showButtonDialog, okText becomes the dialog title and title becomes the positive label,
     * with cancelable true. Example: showConfirmDialog(ctx, "Delete?", "Confirm", "Yes", l) shows
     * the title Confirm and a Yes button.
     */
    public static ScanDialog showConfirmDialog(Context context, String message, String okText, String title, DialogInterface.OnClickListener onClickListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, okText, title, onClickListener}, null, changeQuickRedirect, true, 14979, new Class[]{Context.class, String.class, String.class, String.class, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        return showButtonDialog(context, message, okText, title, true, onClickListener);
    }

    /**
     * Maps message to the body and cancelText to the dialog title. text becomes the positive label
     * with okListener and title the negative label with noteListener. There is no custom view and
     * the dialog is always cancelable.
     */
    public static ScanDialog showTwoButtonDialog(Context context, String message, String cancelText, String text, String title, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener noteListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, cancelText, text, title, okListener, noteListener}, null, changeQuickRedirect, true, 14985, new Class[]{Context.class, String.class, String.class, String.class, String.class, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        return showCustomDialog(context, message, cancelText, null, text, title, true, okListener, noteListener);
    }

    /**
     * Same mapping as showTwoButtonDialog, but isCancelable reaches the builder instead of a fixed
     * true.
     */
    public static ScanDialog showTwoButtonDialogCancelable(Context context, String message, String cancelText, String text, String title, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener noteListener, boolean isCancelable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, cancelText, text, title, okListener, noteListener, new Byte(isCancelable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14986, new Class[]{Context.class, String.class, String.class, String.class, String.class, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class, Boolean.TYPE}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        return showCustomDialog(context, message, cancelText, null, text, title, isCancelable, okListener, noteListener);
    }

    /**
     * Shared by showOkDialog, showConfirmDialog and showOkDialogCancelable; it differs from
     * showAlertWithOk by fixing the gravity and letting the caller pick the button label and
     * cancelability.
     */
    public static ScanDialog showButtonDialog(Context context, String message, String cancelText, String text, boolean isCancelable, DialogInterface.OnClickListener okListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, cancelText, text, new Byte(isCancelable ? (byte) 1 : (byte) 0), okListener}, null, changeQuickRedirect, true, 14980, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        // Gravity.LEFT left-aligns the message text. cancelText is passed on as
        // the dialog title and text as the positive button label.
        return showAlertInternal(context, message, Gravity.LEFT, cancelText, text, isCancelable, okListener);
    }

    /**
     * text fills showButtonDialog's title slot, the app_ok string labels the only button, and
     * isCancelable passes on unchanged.
     */
    public static ScanDialog showOkDialogCancelable(Context context, String message, String text, boolean isCancelable, DialogInterface.OnClickListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, message, text, new Byte(isCancelable ? (byte) 1 : (byte) 0), listener}, null, changeQuickRedirect, true, 14978, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, DialogInterface.OnClickListener.class}, ScanDialog.class);
        if (proxy.isSupported) {
            return (ScanDialog) proxy.result;
        }
        return showButtonDialog(context, message, text, AppContextHolder.getAppContext().getString(R.string.app_ok), isCancelable, listener);
    }

    public static void showSimpleDialog(Context context, String message) {
        // A blank message, or a patch handling the call, shows nothing. Otherwise the message goes
        // to showMessage with a null title. Being void, this gives the caller no dialog handle to
        // dismiss.
        if (!PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 14972, new Class[]{Context.class, String.class}, Void.TYPE).isSupported && !StringUtils.isBlank(message)) {
            showMessage(context, message, null);
        }
    }

    /**
     * Returns a bottom-anchored sheet around view, as wide as DeviceInfoUtils.getScreenWidth
     * reports and cancelled by a touch outside it, without calling show().
     */
    public static Dialog createActionSheet(Context context, View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, view}, null, changeQuickRedirect, true, 15001, new Class[]{Context.class, View.class}, Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        Dialog dialog = new Dialog(context, R.style.ActionSheet);
        Window window = dialog.getWindow();
        // Removing the decor padding together with screen width lets the sheet span edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // getAttributes returns the window's own params object, so the edits below act on it
        // directly before it is passed to onWindowAttributesChanged.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DeviceInfoUtils.getScreenWidth(context);
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        return dialog;
    }

    public static Dialog createDialog(Context context, View dialogView, boolean isCancelable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dialogView, new Byte(isCancelable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 15000, new Class[]{Context.class, View.class, Boolean.TYPE}, Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        Dialog dialog = new Dialog(context, R.style.mydialog_style);
        // isCancelable only drives setCanceledOnTouchOutside; setCancelable is never called, so
        // the back key keeps Dialog's default. Example: false still lets back dismiss it.
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setContentView(dialogView);
        return dialog;
    }

    /**
     * Repeats createActionSheet's setup step for step: ActionSheet style, zero decor padding, a
     * screen-width bottom window and cancel on outside touch.
     */
    public static Dialog createActionSheetDialog(Context context, View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, view}, null, changeQuickRedirect, true, 14997, new Class[]{Context.class, View.class}, Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        Dialog dialog = new Dialog(context, R.style.ActionSheet);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DeviceInfoUtils.getScreenWidth(context);
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Uses the EasyLiveDialogTranslucent style and sizes the window MATCH_PARENT on both axes
     * instead of the measured screen width.
     */
    public static Dialog createTranslucentDialog(Context context, View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, view}, null, changeQuickRedirect, true, 14999, new Class[]{Context.class, View.class}, Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        Dialog dialog = new Dialog(context, R.style.EasyLiveDialogTranslucent);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        // width and height MATCH_PARENT fill the screen. The y offset of -1000 is
        // applied against bottom gravity.
        layoutParams.y = -1000;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Same bottom sheet as createActionSheet, but built and returned as a TrackedDialog with a
     * light dim behind it.
     */
    public static TrackedDialog createDimmedActionSheet(Context context, View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, view}, null, changeQuickRedirect, true, 14998, new Class[]{Context.class, View.class}, TrackedDialog.class);
        if (proxy.isSupported) {
            return (TrackedDialog) proxy.result;
        }
        TrackedDialog dialog = new TrackedDialog(context, R.style.ActionSheet);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Dim amount runs from 0, no dimming, to 1, fully dark; 0.1 darkens what lies behind the
        // sheet only slightly.
        window.setDimAmount(0.1f);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DeviceInfoUtils.getScreenWidth(context);
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        return dialog;
    }
}
