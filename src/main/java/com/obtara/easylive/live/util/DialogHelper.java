/*
 * Creates dialogs for the app in three groups. List dialogs are assembled with ActionDialog's list
 * builder and returned as built. Message dialogs all end in showCustomDialog or showDialog, which
 * fill a CommonDialog.Builder, build it and show the result when it is not null; the many public
 * variants differ only in the labels, gravity, cancelability and content they pass down. The
 * bottom-sheet, center and translucent factories set up a plain Dialog with a style and a content
 * view and return it without calling show(), so the caller must show it.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.ui.ActionDialog;
import com.obtara.easylive.ui.ActionDialog.ActionSheetListener;
import com.obtara.easylive.ui.ActionDialog.ListDialogBuilder;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.CommonDialog;
import com.obtara.easylive.utils.StringUtils;

public final class DialogHelper {

    /**
     * Delegates to buildListDialog with a title and a cancel label. Items come from itemList, and
     * clicks go to listener.
     */
    public static Dialog showListDialogWithTitle(Context context, String title, String[] itemList,
                                                 String cancleTxt, ActionSheetListener listener) {

        return buildListDialog(context, itemList, listener, title, cancleTxt);
    }

    /**
     * The builder receives a null title here, in addition to the null cancel label.
     */
    public static Dialog showListDialog(Context context, String[] itemList, ActionSheetListener listener) {

        return buildListDialog(context, itemList, listener, null, null);
    }


    public static Dialog buildListDialog(Context context,
                                              String[] itemList,
                                              ActionSheetListener listener,
                                              String title,
                                              String cancleTxt) {


        ListDialogBuilder builder = ActionDialog.createListBuilder(context);
        // The title is passed on even when null, while the cancel text below is only set when not
        // null.
        builder.setTitle(title);

        // With null, the builder keeps its own cancel label. showListDialog always
        // passes null.
        if (cancleTxt != null) {
            builder.setCancelText(cancleTxt);
        }
        builder.setItems(itemList);
        builder.setListener(listener);
        return builder.build();
    }


    /**
     * 只有单个确认按钮的对话框
     */
    public static CommonDialog showOkDialog(Context context, String message,
                                            int gravity, String title,
                                            final android.content.DialogInterface.OnClickListener listener) {
        // The OK label is read through AppUtils2.getAppContext(), not through the passed context. The
        // dialog is always cancelable, and gravity is the caller's choice.
        return showDialog(context,
                message,
                gravity,
                title,
                AppUtils2.getAppContext().getString(R.string.app_ok),
                true,
                listener);
    }

    /**
     * Builds and shows a CommonDialog with both a confirm and a cancel button. message takes
     * precedence: when it is not null, contentView is ignored, and when both are null, neither
     * content nor a custom view is set. The title is passed through unchecked, unlike showDialog,
     * which skips a blank title.
     */
    public static CommonDialog showCustomDialog(Context context, String message, int gravity,
                                                String title, View contentView, String ok,
                                                String cancel, boolean cancelable,
                                                DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {

        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(title);
        if (message != null) {
            builder.setContent(message);
        } else if (contentView != null) {
            builder.setCustomView(contentView);
        }

        builder.setConfirmButton(ok, listener);
        builder.setCancelButton(cancel, cancelListener);

        builder.setCancelable(cancelable);
        builder.setGravity(gravity);
        CommonDialog mDialog = builder.build();
        // build() is null-checked, so a null result is returned to the caller without being shown.
        if (mDialog != null) {
            mDialog.show();
        }
        return mDialog;
    }


    /**
     * Shared path for the single-button dialogs. No cancel button is added, and a blank title, as
     * judged by StringUtils.isBlank, leaves the builder's title unset.
     */
    private static CommonDialog showDialog(Context context, String message, int gravity,
                                           String title, String okTxt, boolean cancelable,
                                           android.content.DialogInterface.OnClickListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        if (!StringUtils.isBlank(title)) {
            builder.setTitle(title);
        }
        builder.setContent(message);
        builder.setConfirmButton(okTxt, listener);
        builder.setCancelable(cancelable);
        builder.setGravity(gravity);
        CommonDialog mDialog = builder.build();
        if (mDialog != null) {
            mDialog.show();
        }
        return mDialog;
    }

    /**
     * Shows contentView under a title. The confirm button is added only when both okBtn and
     * listener are not null. Otherwise no button is set here and the dialog is made
     * non-cancelable.
     */
    public static CommonDialog showViewDialog(Context mContext, String title, View contentView,
                                              String okBtn, DialogInterface.OnClickListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setCustomView(contentView);
        if (okBtn != null && listener != null) {
            builder.setConfirmButton(okBtn, listener);
        } else {
            builder.setCancelable(false);
        }
        CommonDialog mDialog = builder.build();
        if (mDialog != null) {
            mDialog.show();
        }
        return mDialog;
    }

    /**
     * message is passed as null so that showCustomDialog uses contentView. The dialog is centered
     * and cancelable.
     */
    public static CommonDialog showViewConfirmDialog(Context context, String title, View contentView,
                                              String okBtn, String cancel, DialogInterface.OnClickListener okListener,
                                                     DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialogWithView(context, null, title, contentView, okBtn, cancel, true, okListener, cancelListener);
    }


    /**
     * 带有一个确定按钮、点击后关闭的提示对话框
     */
    public static CommonDialog showAlertDialog(Context context, String message,
                                               String title) {

        // The listener cancels the dialog first and then reports the click to the Sensors
        // analytics helper, so pressing OK closes the alert.
        return showAlertDialogWithListener(context,
                message,
                title,
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    /**
     * 带有一个确定按钮的提示对话框
     *
     * @param message  消息内容
     * @param title    对话框标题
     * @param listener 确定按钮的点击监听
     */
    public static CommonDialog showAlertDialogWithListener(Context context, String message, String title,
                                                           final DialogInterface.OnClickListener listener) {
        // Cancelable, with an OK label read through AppUtils2.getAppContext(). Left-aligned through
        // showAlertDialogWithText.
        return showAlertDialogWithText(context,
                message,
                title,
                AppUtils2.getAppContext().getString(R.string.app_ok),
                true,
                listener);
    }

    public static CommonDialog showConfirmDialog(Context context, String message,
                                                 String title,
                                                 DialogInterface.OnClickListener okListener,
                                                 DialogInterface.OnClickListener cancelListener) {
        // Both labels are read from the passed context here, not from AppUtils2.getAppContext() as in
        // the OK-only variants.
        return showConfirmDialogWithButtons(context, message, title, context.getString(R.string.app_ok), context.getString(R.string.app_cancel), okListener, cancelListener);
    }

    /**
     * Always centered. Every two-button dialog in this class reaches showCustomDialog through this
     * method, so a change here affects all of them.
     */
    public static CommonDialog showConfirmDialogWithView(Context context, String message, String title, View contentView,
                                                         String ok,
                                                         String cancel,
                                                         boolean cancleable,
                                                         DialogInterface.OnClickListener okListener,
                                                         DialogInterface.OnClickListener cancelListener) {
        return showCustomDialog(context,
                message,
                Gravity.CENTER,
                title,
                contentView,
                ok,
                cancel,
                cancleable,
                okListener,
                cancelListener);
    }

    /**
     * 可指定按钮文本的提示对话框
     */
    public static CommonDialog showAlertDialogWithButton(Context context, String message,
                                                         String title, String btnString,
                                                         final DialogInterface.OnClickListener okListener) {

        // Gives a cancelable single-button dialog with a label the caller chooses, left-aligned
        // through showAlertDialogWithText.
        return showAlertDialogWithText(context,
                message,
                title,
                btnString,
                true,
                okListener);
    }

    public static CommonDialog showConfirmDialogWithButtons(Context context, String message,
                                                      String title, String okBtn,
                                                      String cancelBtn, DialogInterface.OnClickListener okListener,
                                                      DialogInterface.OnClickListener cancelListener) {
        // No custom view, and always cancelable; showConfirmDialogCancelable is the variant that
        // lets the caller choose.
        return showConfirmDialogWithView(context, message, title, null, okBtn, cancelBtn, true, okListener, cancelListener);
    }

    public static CommonDialog showConfirmDialogCancelable(Context context, String message,
                                                           String title, String okBtn,
                                                           String cancelBtn,
                                                           DialogInterface.OnClickListener okListener,
                                                           DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        return showConfirmDialogWithView(context, message, title, null, okBtn, cancelBtn, cancelable, okListener, cancelListener);
    }


    /**
     * 带有一个确定按钮，且可以指定确定按钮文本内容的提示对话框
     *
     * @param cancelable true 可以被用户取消，否则对话框生效的情况下始终无法被消除，除非点击确定按钮
     */
    public static CommonDialog showAlertDialogWithText(Context context, String message, String title,
                                             String btnString, boolean cancelable,
                                             final DialogInterface.OnClickListener listener) {

        // The message is always left-aligned here. showOkDialog is the single-button route that
        // lets the caller choose gravity.
        return showDialog(context,
                message,
                Gravity.LEFT,
                title,
                btnString,
                cancelable,
                listener);
    }

    //带有一个确定按钮，且可以指定是否可取消的提示对话框
    public static CommonDialog showOkDialogCancelable(Context context, String message,
                                         String title,
                                         boolean cancelable,
                                         final DialogInterface.OnClickListener listener) {

        // Same as showAlertDialogWithListener, except that cancelability is chosen by the caller.
        return showAlertDialogWithText(context
                , message
                , title
                , AppUtils2.getAppContext().getString(R.string.app_ok)
                , cancelable
                , listener);
    }

    /**
     * A blank message returns without showing anything. Otherwise a titleless OK alert that closes
     * itself on click is shown.
     */
    public static void showSimpleAlert(Context context, String message) {
        if (StringUtils.isBlank(message)) {
            return;
        }
        showAlertDialog(context, message, null);
    }

    /**
     * 点击背景可消失的底部弹出框，layout的宽度、高度自己设定
     *
     * @param context Context
     * @param view    需要显示的View
     * @return Dialog
     */
    public static Dialog createBottomSheetDialog(Context context, View view) {
        // Zeroing the decor view padding and setting the width to the screen width let the content
        // span edge to edge. lp is the window's own attributes object, edited in place, so the
        // width and bottom gravity apply when the dialog is shown.
        Dialog dialog = new Dialog(context, R.style.ActionSheet);
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = AppUtil.getScreenWidth(context);
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 点击背景可控制的弹出框，layout的宽度、高度自己设定
     *
     * @param context Context
     * @param view    需要显示的View
     * @return Dialog
     */
    public static Dialog createCenterDialog(Context context, View view, boolean canncel) {
        // Whether a touch outside dismisses the dialog follows canncel. Size and position come
        // from the style and the view, because no window attributes are changed.
        Dialog dialog = new Dialog(context, R.style.mydialog_style);
        dialog.setCanceledOnTouchOutside(canncel);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 创建底部显示的Dialog，不设置背景色，自己配置底部背景
     */
    public static Dialog createActionSheetDialog(Context context, View view) {
        // Uses the same window setup as createBottomSheetDialog: no decor padding, full screen
        // width and bottom gravity.
        Dialog dialog = new Dialog(context, R.style.ActionSheet);
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = AppUtil.getScreenWidth(context);
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        return dialog;
    }


    public static Dialog createTranslucentDialog(Context context, View mRoot) {
        Dialog dialog = new Dialog(context, R.style.EasyLiveDialogTranslucent);
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is set to fill the screen in both directions with bottom gravity, and its x
        // and y offsets are set explicitly.
        lp.x = 0;
        lp.y = -1000;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(mRoot);

        return dialog;
    }


    /**
     * 昏暗效果的底部弹框
     */
    public static Dialog createDimmedBottomSheetDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.ActionSheet);
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // Sets the dim amount to 0.1 on a scale from 0 to 1, which is a light dim whenever dimming
        // behind the window is enabled.
        window.setDimAmount(0.1f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = AppUtil.getScreenWidth(context);
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        return dialog;
    }

}
