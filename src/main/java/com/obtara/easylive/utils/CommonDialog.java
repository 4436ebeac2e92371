/*
 * Builds a styled confirm/cancel dialog from one inflated layout. Callers set the title, the
 * content or a custom view, button labels, listeners and options on Builder, then call build or
 * createDialog, which applies them to a new CommonDialog. The dialog guards show so that nothing
 * is displayed for a null context or a finishing Activity. setConfirmText can relabel the confirm
 * button after creation.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.util.KTVLog;

/**
 * 描述：通用Dialog窗口
 *
 */
public class CommonDialog extends Dialog {

    /**
     * Collects settings only; nothing is inflated until createDialog, which reads the fields at
     * that moment. The click handlers read confirmListener and cancelListener when clicked, so
     * they use whatever the Builder holds at that time.
     */
    public static class Builder {
        private Context context;
        private String content;
        private String title;
        private String confirmText;
        private String cancelText;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        private View customView;
        /**
         * Defaults to true; only false changes the dialog, making it ignore back presses and
         * outside touches.
         */
        private boolean cancelable = true;
        /**
         * Applied only to plain text content, not to a custom view or the title.
         */
        private int gravity = Gravity.CENTER;

        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }


        /**
         * Set the negative button text and its listener
         */
        public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        //progressVisibility 控制分割线和进度布局的可见性
        @SuppressLint("InflateParams")
        public CommonDialog createDialog(int width, int progressVisibility) {
            // Returns null when no context was given, so callers of createDialog or build must
            // handle a null dialog.
            if (context == null) {
                return null;
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(context, R.style.mydialog_style);
            View layout = inflater.inflate(R.layout.el_dialog_scan, null);
            // The layout is added here and set again as the content view before returning.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog width
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Width in pixels; build passes 80 percent of the screen width.
            attributes.width = width;
            dialog.getWindow().setAttributes(attributes);
            TextView titleTV = ((TextView) layout.findViewById(R.id.dialog_title));
            TextView contentTV = ((TextView) layout.findViewById(R.id.dialog_content_text));
            // With no title, the title view is hidden and the content gets 20 extra pixels of top
            // padding instead.
            if (StringUtils.isBlank(title)) {
                titleTV.setVisibility(View.GONE);
                contentTV.setPadding(contentTV.getPaddingLeft(), contentTV.getPaddingTop() + 20,
                        contentTV.getPaddingRight(), contentTV.getPaddingBottom());
            } else {
                // The title is parsed as HTML so its markup is rendered; the content is set as
                // plain text.
                titleTV.setText(Html.fromHtml(title),
                        TextView.BufferType.SPANNABLE);
            }

            // Text content wins: a custom view is used only when content is blank, and it replaces
            // everything in the content container.
            if (!StringUtils.isBlank(content)) {
                contentTV.setText(content);
                contentTV.setGravity(gravity);
            } else if (customView != null) {
                ((RelativeLayout) layout.findViewById(R.id.dialog_content))
                        .removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.dialog_content))
                        .addView(customView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            //设置那个条加载条
            layout.findViewById(R.id.divider_line).setVisibility(progressVisibility);
            // progressVisibility takes a View visibility constant such as View.VISIBLE or
            // View.GONE and applies it to both the divider and the progress area.
            layout.findViewById(R.id.process_layout).setVisibility(progressVisibility);

            // Only the confirm button gets this color; the cancel button keeps the layout's color.
            int color = this.context.getResources().getColor(R.color.el_base_red_text_color);
            if (cancelText != null) {
                TextView cancelTV = (TextView) layout.findViewById(R.id.cancel_btn);
                cancelTV.setText(cancelText);
                cancelTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(final View v) {
                        // The dialog is dismissed before the cancel listener runs, so the listener
                        // sees a closed dialog.
                        dialog.dismiss();

                        if (cancelListener != null) {
                            cancelListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Without a cancel label, the cancel button and its separator are hidden and the
                // confirm button takes the single-button background.
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.btn_devide).setVisibility(View.GONE);
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.el_confirm_single_select);
            }
            if (confirmText != null) {

                TextView confirmBtn = (TextView) layout.findViewById(R.id.confirm_btn);
                confirmBtn.setText(confirmText);
                confirmBtn.setTextColor(color);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(final View v) {
                        // The listener runs first, and the dialog is dismissed only if it is still
                        // showing, so a listener that already dismissed it does not cause a second
                        // dismiss.
                        if (confirmListener != null) {
                            confirmListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                        }
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Without a confirm label this button is hidden; with neither label set, both
                // buttons are hidden.
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
            }
            // set the dialog contentTV view
            dialog.setContentView(layout);
            // Nothing is called when cancelable is true, which leaves the Dialog defaults in
            // place.
            if (!cancelable) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            return dialog;
        }

        public CommonDialog build() {
            // For example, a 1080-pixel-wide screen gives 1080 * 8 / 10 = 864 pixels, and the
            // progress row is shown.
            return createDialog(ScreenUtils.getScreenWidth() * 8 / 10, View.VISIBLE);
        }
    }


    /**
     * The context the dialog was made with, checked by show before every display.
     */
    private Context ownerContext;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.ownerContext = context;
    }

    public void setConfirmText(String confirmText) {
        if (TextUtils.isEmpty(confirmText)) {
            return;
        }
        // Looks the button up in the window's views, so it only works once the content layout is
        // set, as createDialog does; empty or null text is ignored.
        TextView confirmBtn = (TextView) getWindow().getDecorView().findViewById(R.id.confirm_btn);
        confirmBtn.setText(confirmText);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            // Showing is skipped when the owner is null or a finishing Activity; any other
            // RuntimeException from showing is logged and swallowed.
            if (!isActivityInvalid(ownerContext)) {
                super.show();
            }
        } catch (RuntimeException e) {
            KTVLog.e("Dialog_show", e.getMessage());
        }
    }

    public static boolean isActivityInvalid(Context context) {
        // A non-null context that is not an Activity, such as the application context, always
        // counts as valid.
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

}
