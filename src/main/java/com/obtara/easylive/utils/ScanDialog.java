/*
 * A Dialog that refuses to show over a finishing Activity, plus a Builder that inflates a
 * two-button layout and fills it from stored settings. The Builder setters only store values. No
 * view is touched until build or createDialog runs, which inflates the layout, sizes the window,
 * fills title and content, wires the buttons and applies cancelability. Each button click is also
 * passed to the analytics helper, and each method lets the patch hook take over when it reports
 * support.
 */
package com.obtara.easylive.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.util.KTVLog;

/**
 * 对话框
 *
 */
public class ScanDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so show can check whether the owning Activity is finishing.
     */
    private Context context;

    public ScanDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        this.context = paramContext;
    }

    /**
     * 判断activity是否已经结束
     */
    public static boolean isContextFinished(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 20205, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null context counts as finished. A context that is not an Activity is never treated as
        // finished.
        return context == null || ((context instanceof Activity) && ((Activity) context).isFinishing());
    }

    public void setConfirmText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 20201, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty text leaves the current label unchanged.
        if (TextUtils.isEmpty(text))
            return;
        // Looks the button up in the window's decor view, so it only works after createDialog has
        // set the content layout.
        TextView confirTextView = (TextView) getWindow().getDecorView().findViewById(R.id.confirm_btn);
        confirTextView.setText(text);
    }


    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20204, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
    }


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20203, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Showing over a finishing Activity is skipped, and a RuntimeException from the window
            // is logged instead of propagated.
            if (!isContextFinished(context)) {
                super.show();
            }
        } catch (RuntimeException e) {
            KTVLog.e("Dialog_show", e.getMessage());
        }
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String message;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private Context context;
        /**
         * Stays true unless setCancelable(false) is called; only the false case changes the
         * dialog.
         */
        private boolean cancelable = true;
        /**
         * Applies only to the message text, not to a custom content view.
         */
        private int gravity = Gravity.CENTER;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public ScanDialog build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20208, new Class[0], ScanDialog.class);
            if (result.isSupported) {
                return (ScanDialog) result.result;
            }
            // Width is 80% of the screen width in integer math. For example, 1080 pixels gives
            // 1080*8/10 = 864. The divider and process views stay visible.
            return createDialog((ScreenUtils.getScreenWidth() * 8) / 10, View.VISIBLE);
        }

        @SuppressLint("InflateParams")
        public ScanDialog createDialog(int dialogWidth, int flag) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(dialogWidth), new Integer(flag)}, this, changeQuickRedirect, false, 20209, new Class[]{Integer.TYPE, Integer.TYPE}, ScanDialog.class);
            if (result.isSupported) {
                return (ScanDialog) result.result;
            }
            // Without a context no dialog is made and null is returned, so callers must check the
            // result.
            if (context == null) {
                return null;
            }

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取LayoutInflater实例
            final ScanDialog dialog = new ScanDialog(context, R.style.mydialog_style);
            final View layout = inflater.inflate(R.layout.el_dialog_scan, null); // 加载布局
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));// 在当前的窗口添加一个布局文件
            // 设置window属性
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Only the width is forced; the height follows the layout's content.
            lp.width = dialogWidth;

            // The attributes must be written back for the new width to take effect.
            dialog.getWindow().setAttributes(lp);
            TextView mTitle = (TextView) layout.findViewById(R.id.dialog_title);
            TextView mContent = (TextView) layout.findViewById(R.id.dialog_content_text);
            // title处理
            if (StringUtils.isBlank(title)) {
                // With no title, its space is dropped and the content gains 20 pixels of top
                // padding to keep a gap above it.
                mTitle.setVisibility(View.GONE);
                mContent.setPadding(mContent.getPaddingLeft(), mContent.getPaddingTop() + 20, mContent.getPaddingRight(), mContent.getPaddingBottom());
            } else {
                // The title is parsed as HTML, so any markup in it is rendered as styled text.
                mTitle.setText(Html.fromHtml(title), TextView.BufferType.SPANNABLE);
            }

            // content处理
            if (!StringUtils.isBlank(message)) {
                // A non-blank message wins over a custom content view, which is then ignored.
                mContent.setText(message);
                mContent.setGravity(gravity);
            } else if (contentView != null) {
                ((RelativeLayout) layout.findViewById(R.id.dialog_content)).removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.dialog_content)).addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // flag is a View visibility constant. build passes VISIBLE; other callers can hide
            // these views with GONE or INVISIBLE.
            layout.findViewById(R.id.divider_line).setVisibility(flag);
            layout.findViewById(R.id.process_layout).setVisibility(flag);

            int color = context.getResources().getColor(R.color.el_base_red_text_color);
            // 设置取消/确认按钮
            if (negativeText != null) {
                TextView negativeBtn = (TextView) layout.findViewById(R.id.cancel_btn);
                negativeBtn.setText(negativeText);
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View arg0) {
                        if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 20210, new Class[]{View.class}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                            return;
                        }
                        // The dialog is dismissed before the negative listener runs, so the
                        // listener sees it already closed.
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                    }
                });
            } else {
                //  处理单选
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                // With no negative button only the confirm button remains, and it gets the
                // single-button background.
                layout.findViewById(R.id.btn_devide).setVisibility(View.GONE);
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.el_confirm_single_select);
            }
            if (positiveText != null) {
                TextView positiveBtn = (TextView) layout.findViewById(R.id.confirm_btn);
                positiveBtn.setText(positiveText);
                positiveBtn.setTextColor(color);
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View arg0) {
                        if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 20211, new Class[]{View.class}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                            return;
                        }
                        // The positive listener runs first. The dialog is dismissed afterwards
                        // only if still showing, so a listener that already dismissed it does not
                        // cause a second dismiss.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                    }
                });
            } else {
                // Without positive text the confirm button is hidden, so a builder with neither
                // button shows no buttons at all.
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // When not cancelable, both the back key and touches outside the dialog are blocked.
            if (!cancelable) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            return dialog;
        }

        /**
         * Unlike the other setters this one returns nothing, so it cannot be chained.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /**
         * 设置内容区域自定义view
         */
        public Builder setContentView(View v) {
            // Used only when no message is set, and it replaces everything inside the content
            // container.
            this.contentView = v;
            return this;
        }

        /**
         * 设置按钮1
         */
        public Builder setNegativeButton(String s,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = s;
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置内容除
         */
        public Builder setMessage(String content) {
            this.message = content;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }


        /**
         * 设置按钮2
         */
        public Builder setPositiveButton(String s,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = s;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


    }
}
