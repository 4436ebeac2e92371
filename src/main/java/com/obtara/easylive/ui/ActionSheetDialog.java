/*
 * Builds and shows a bottom-anchored action sheet with an optional message line, a stack of item
 * buttons and an optional cancel button. The Builder setters write the static title, message and
 * otherButtons fields. build() then creates the dialog, whose constructor runs init(), and init
 * reads those statics through loadStyle, createContainer and addButtons, so the setters must run
 * before build(). Styles come from the ActionSheet theme attributes laid over code defaults in
 * ActionSheetStyle. A click dismisses the sheet and reports a cancel, a background tap or an item
 * index to the ActionSheetListener. Most methods first offer the call to PatchProxy and return its
 * result when it reports the call as supported.
 */
package com.obtara.easylive.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.StringUtils;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the drawables, colours and pixel sizes for one sheet; the constructor fills defaults,
     * and loadStyle replaces each one with the theme's value when the theme supplies it.
     */
    private static class ActionSheetStyle {

        public static ChangeQuickRedirect changeQuickRedirect;
        Drawable actionSheetBackground;
        Drawable cancelButtonBackground;

        Drawable otherButtonTopBackground;
        Drawable otherButtonMiddleBackground;
        Drawable otherButtonBottomBackground;
        Drawable otherButtonSingleBackground;

        int cancelButtonTextColor;
        int otherButtonTextColor;

        int actionSheetPadding;
        int otherButtonSpacing;
        int cancelButtonMarginTop;

        float actionSheetTextSize;

        private Context context;

        public ActionSheetStyle(Context context) {
            this.context = context;
            actionSheetBackground = new ColorDrawable(0);
            cancelButtonBackground = new ColorDrawable(Color.BLACK);
            // All four item backgrounds start as one shared grey ColorDrawable object.
            otherButtonTopBackground = otherButtonMiddleBackground = otherButtonBottomBackground = otherButtonSingleBackground = new ColorDrawable(Color.GRAY);
            cancelButtonTextColor = Color.WHITE;
            otherButtonTextColor = Color.BLACK;
            // Dimension resources are converted to whole pixels here, so the fields hold pixel
            // values rather than dip.
            actionSheetPadding = context.getResources().getDimensionPixelSize(R.dimen.el_dimen_11_dip);
            otherButtonSpacing = context.getResources().getDimensionPixelSize(R.dimen.el_dimen_1_dip);
            cancelButtonMarginTop = context.getResources().getDimensionPixelSize(R.dimen.el_dimen_5_dip);
            actionSheetTextSize = 14f;
        }

        /**
         * When the middle background is a StateListDrawable it is read again from the theme on
         * every call, and the field is replaced, so each middle button gets the drawable just
         * obtained rather than the one handed to the previous button; any other drawable type is
         * returned unchanged.
         */
        public Drawable getMiddleButtonBackground() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19061, new Class[0], Drawable.class);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            } else {
                if (otherButtonMiddleBackground instanceof StateListDrawable) {
                    final TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
                    otherButtonMiddleBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
                    a.recycle();
                }

                return otherButtonMiddleBackground;
            }
        }
    }

    protected Context context;
    protected ActionSheetStyle style;
    protected ActionSheetListener listener;
    protected LinearLayout container;
    /**
     * These are shared by every instance: the Builder writes them, and addButtons reads them while
     * the constructor runs. title is the cancel button's text, not a heading.
     */
    public static String title;
    public static String message;
    public static String[] otherButtons;


    /**
     * 创建操作列表对话框构造器
     */
    public static Builder createBuilder(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19060, new Class[]{Context.class}, Builder.class);
        if (proxyResult.isSupported) {
            return (Builder) proxyResult.result;
        } else {
            return new Builder(context);
        }
    }

    /**
     * 创建一个操作列表Dialog
     *
     * @param context      上下文
     * @param theme        dialog主题
     */
    public ActionSheetDialog(Context context, int theme) {
        // init runs inside the constructor, so the sheet's views are built from whatever the
        // static fields hold at that moment.
        super(context, theme);
        this.context = context;
        //初始化Dialog
        this.init();
    }

    /**
     * 初始化Dialog设置
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Bottom gravity with no horizontal offset lays the sheet along the lower edge of the
        // screen.
        attributes.x = 0;
        attributes.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(attributes);

        // Dialog handles the cancel on an outside touch itself, and that path does not go through
        // onClick.
        this.setCanceledOnTouchOutside(true);

        //加载样式
        style = this.loadStyle();

        //初始化容器
        container = this.createContainer();
        // A minimum width far larger than any screen makes the container take all the width its
        // window allows.
        container.setMinimumWidth(10000);

        // The same padding value is applied to all four sides.
        container.setPadding(style.actionSheetPadding, style.actionSheetPadding, style.actionSheetPadding, style.actionSheetPadding);

        //创建按钮（添加到容器）
        this.addButtons();
        // 设置对话框内容
        this.setContentView(container);
    }

    /**
     * 创建容器
     *
     * @return Linearlayout Dialog主体元素
     */
    public LinearLayout createContainer() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19054, new Class[0], LinearLayout.class);
        if (proxyResult.isSupported) {
            return (LinearLayout) proxyResult.result;
        } else {
            // It is inflated with no parent, so the view stays detached until init passes it to
            // setContentView.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.el_actionsheet, null);
            return linearLayout;
        }
    }

    /**
     * @return 按钮布局参数
     */
    public LinearLayout.LayoutParams createButtonParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19056, new Class[0], LinearLayout.LayoutParams.class);
        if (proxyResult.isSupported) {
            return (LinearLayout.LayoutParams) proxyResult.result;
        } else {
            // A new params object is returned on each call, full width and content height, so a
            // margin set for one button does not carry over to another.
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 创建按钮
     */
    private void addButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19055, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views are added in this order: the message text, then the item buttons in array order,
        // then the cancel button.
        final String[] otherButtons = getOtherButtons();
        // The message view is added only when the text is not blank.
        if (!StringUtils.isBlank(message)) {
            TextView tv = new TextView(context);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setTextSize(DisplayUtils.getResourceFloat(context, R.dimen.small_text_size_float));
            tv.setText(message);
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = createButtonParams();
            params.setMargins(0, 0, 0, DisplayUtils.getDimensionPixelSize2(context, R.dimen.el_dimen_6_dip));
            container.addView(tv, params);
        }
        // The item buttons and the cancel button share this one text size.
        float cancelTextSize = DisplayUtils.getResourceFloat(context, R.dimen.game_detail_small_text_float);
        //添加“其它“按钮
        if (otherButtons != null) {
            for (int i = 0; i < otherButtons.length; i++) {
                final Button btn = new Button(context);
                // onClick reads this index back and passes it to onItemClick as the position.
                btn.setTag(R.id.dialog_index_tag, i);

                btn.setOnClickListener(this);
                btn.setBackgroundDrawable(getButtonBackground(otherButtons, i));
                btn.setText(otherButtons[i]);
                btn.setGravity(Gravity.CENTER);
                btn.setTextColor(style.otherButtonTextColor);
                btn.setTextSize(cancelTextSize);

                // Only the buttons after the first get the style spacing as a top margin; the
                // first is added with the container's default layout params.
                if (i > 0) {
                    final LinearLayout.LayoutParams buttonParams = createButtonParams();
                    buttonParams.topMargin = style.otherButtonSpacing;
                    container.addView(btn, buttonParams);
                } else {
                    container.addView(btn);
                }
            }
        }

        //添加”取消“按钮
        if (!TextUtils.isEmpty(getCancelText())) {
            final Button btn = new Button(context);
            btn.setTextSize(cancelTextSize);
            // onClick recognises the cancel button by this fixed id; the button carries no index
            // tag.
            btn.setId(R.id.dialog_cancel_id);

            btn.setBackgroundDrawable(style.cancelButtonBackground);

            btn.setText(getCancelText());
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(style.cancelButtonTextColor);

            btn.setOnClickListener(this);

            final LinearLayout.LayoutParams buttonParams = createButtonParams();
            buttonParams.topMargin = style.cancelButtonMarginTop;
            container.addView(btn, buttonParams);
        }
    }

    /**
     * 加载样式
     *
     * @return ActionSheetStyle
     */
    private ActionSheetStyle loadStyle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19058, new Class[0], ActionSheetStyle.class);
        if (proxyResult.isSupported) {
            return (ActionSheetStyle) proxyResult.result;
        } else {
            // Code defaults come first, and each theme attribute below replaces its default only
            // when present: drawables when non-null, colours and dimensions through the default
            // argument.
            final ActionSheetStyle style = new ActionSheetStyle(context);
            // The theme is set on the context that was passed in, before the attributes are read
            // from it, so the attributes resolve against ActionSheetStyleIOS7.
            context.setTheme(R.style.ActionSheetStyleIOS7);
            final TypedArray attr = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);

            Drawable bg = attr.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
            if (bg != null) {
                style.actionSheetBackground = bg;
            }

            bg = attr.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
            if (bg != null) {
                style.cancelButtonBackground = bg;
            }

            bg = attr.getDrawable(R.styleable.ActionSheet_otherButtonTopBackground);
            if (bg != null) {
                style.otherButtonTopBackground = bg;
            }

            bg = attr.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
            if (bg != null) {
                style.otherButtonMiddleBackground = bg;
            }

            bg = attr.getDrawable(R.styleable.ActionSheet_otherButtonBottomBackground);
            if (bg != null) {
                style.otherButtonBottomBackground = bg;
            }

            bg = attr.getDrawable(R.styleable.ActionSheet_otherButtonSingleBackground);
            if (bg != null) {
                style.otherButtonSingleBackground = bg;
            }

            style.cancelButtonTextColor = attr.getColor(R.styleable.ActionSheet_cancelButtonTextColor, style.cancelButtonTextColor);
            style.otherButtonTextColor = attr.getColor(R.styleable.ActionSheet_otherButtonTextColor, style.otherButtonTextColor);

            // getDimension returns a float pixel value, and the cast drops the fraction, so 10.5
            // becomes 10.
            style.actionSheetPadding = (int) attr.getDimension(R.styleable.ActionSheet_actionSheetPadding, style.actionSheetPadding);
            style.otherButtonSpacing = (int) attr.getDimension(R.styleable.ActionSheet_otherButtonSpacing, style.otherButtonSpacing);
            style.cancelButtonMarginTop = (int) attr.getDimension(R.styleable.ActionSheet_cancelButtonMarginTop, style.cancelButtonMarginTop);

            style.actionSheetTextSize = attr.getDimension(R.styleable.ActionSheet_actionSheetTextSize, style.actionSheetTextSize);

            // The TypedArray is recycled once every value has been copied into style, and it must
            // not be read after this.
            attr.recycle();

            return style;
        }
    }

    /**
     * ActionSheetListener listener
     *
     * @param listener ActionSheetListener
     */
    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }


    /**
     * 按钮监听事件
     *
     * @param arg0 View
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View arg0) {
        // When a patch takes the call, only the click tracking runs.
        if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 19059, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            return;
        }
        // The dialog is dismissed before the listener is told, so every callback receives a dialog
        // that is already closing.
        this.dismiss();

        if (arg0.getId() == R.id.dialog_cancel_id) {
            if (listener != null)
                listener.onCancel(this);
        } else if (arg0.getId() == R.id.dialog_bg_view) {
            // message is cleared only when a listener is set.
            if (listener != null) {
                listener.onOutsideClick(this);
                message = null;
            }
        } else {
            if (listener != null) {
                // The index tag stored in addButtons is turned back into an int through its string
                // form, so tag 2 gives position 2.
                listener.onItemClick(this, Integer.valueOf(arg0.getTag(R.id.dialog_index_tag).toString()));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }

    /**
     * This is the callback for the three ways the sheet is closed through onClick.
     */
    public interface ActionSheetListener {

        public void onOutsideClick(ActionSheetDialog actionSheet);

        public void onCancel(ActionSheetDialog actionSheet);

        public void onItemClick(ActionSheetDialog actionSheet, int position);

    }

    /**
     * It gives empty onOutsideClick and onCancel, so a subclass only has to implement onItemClick.
     */
    public abstract static class SimpleActionSheetListener implements ActionSheetListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onOutsideClick(ActionSheetDialog actionSheet) {
        }

        @Override
        public void onCancel(ActionSheetDialog actionSheet) {
        }

    }


    /**
     * 获取取消按钮文字
     *
     * @return “取消“按钮文字
     */
    private String getCancelText() {
        return title;
    }

    /**
     * 获取除”取消“按钮外的其它按钮字符串数组
     *
     * @return 按钮字符串数组
     */
    private String[] getOtherButtons() {
        return otherButtons;
    }

    /**
     * 获取按钮背景
     *
     * @param buttons     按钮
     * @param buttonIndex index下标
     * @return Drawable
     */
    private Drawable getButtonBackground(final String[] buttons, final int buttonIndex) {
        // Backgrounds are chosen by position. With 1 button it gets the single background. With 2
        // buttons the first gets top and the second gets bottom.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buttons, buttonIndex}, this, changeQuickRedirect, false, 19057, new Class[]{String[].class, Integer.TYPE}, Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        } else {
            if (buttons.length == 1) {
                return style.otherButtonSingleBackground;
            }

            if (buttons.length == 2) {
                if (buttonIndex == 0) {
                    return style.otherButtonTopBackground;
                } else if (buttonIndex == 1) {
                    return style.otherButtonBottomBackground;
                }
            }

            // With 4 buttons, index 0 gets top, index 3 gets bottom, and indexes 1 and 2 each get
            // a fresh middle background from getMiddleButtonBackground.
            if (buttons.length > 2)
                if (buttonIndex == 0) {
                    return style.otherButtonTopBackground;
                } else if (buttonIndex == (buttons.length - 1)) {
                    return style.otherButtonBottomBackground;
                } else {
                    return style.getMiddleButtonBackground();
                }
            // This is reached for an empty array or an index outside the array.
            return null;
        }
    }

    /**
     * 操作列表对话框构造器
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private ActionSheetListener listener;

        /**
         * 操作列表对话框构造器
         *
         * @param context 上下文
         */
        public Builder(Context context) {
            // Resets the shared message, title and otherButtons, so nothing carries over from an
            // earlier builder.
            message = null;
            title = null;
            otherButtons = null;
            this.context = context;
        }

        /**
         * 设置取消按钮文字
         */
        public Builder setTitle(String title) {
            // This writes the shared static, not a Builder field, so the value stays for every
            // later dialog until a new Builder resets it.
            ActionSheetDialog.title = title;
            return this;
        }

        /**
         * 设置回调接口
         *
         * @param listener ActionSheetListener
         * @return Builder 构造器
         */
        public Builder setListener(ActionSheetListener listener) {
            // Unlike the texts, the listener belongs to this Builder and is passed to the dialog
            // in build().
            this.listener = listener;
            return this;
        }

        /**
         * 设置其它按钮文字，可多个
         *
         * @param otherButtons 其它按钮
         * @return Builder 构造器
         */
        public Builder setOtherButtons(String... otherButtons) {
            // The varargs array is stored as given, and an empty array adds no item buttons.
            ActionSheetDialog.otherButtons = otherButtons;
            return this;
        }


        public Builder setMessage(String msg) {
            message = msg;
            return this;
        }

        /**
         * 构建ActionSheetDialog
         *
         * @return ActionSheetDialog
         */
        public ActionSheetDialog build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19062, new Class[0], ActionSheetDialog.class);
            if (proxyResult.isSupported) {
                return (ActionSheetDialog) proxyResult.result;
            } else {
                // A null title falls back to the cancel string, so a built sheet gets a cancel
                // button unless the title was set to an empty string.
                if (title == null) {
                    title = context.getString(R.string.cancel);
                }
                // The constructor runs init, which reads the statics, so this is the point at
                // which the setter values take effect.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this.context, R.style.ActionSheet);
                actionSheetDialog.setListener(listener);
                // The dialog is shown before it is returned, so the caller gets a sheet that is
                // already visible.
                actionSheetDialog.show();
                return actionSheetDialog;
            }
        }

    }

}
