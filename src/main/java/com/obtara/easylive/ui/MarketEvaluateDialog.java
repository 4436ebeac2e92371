/*
 * A fixed-size modal dialog that asks the user to rate the app in a market, with a go button and a
 * next-time button. The constructor sizes and locks the window, then inflates the layout and wires
 * both buttons to handleResult. handleResult dismisses the dialog, sets a preference flag, opens
 * the market only for the go choice and logs which button was pressed. Neither an outside tap nor
 * the back key closes the dialog.
 */
package com.obtara.easylive.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.MarketHelper;
import com.obtara.easylive.utils.PreferenceUtils;
import com.obtara.easylive.utils.UmengAnalytics;

public class MarketEvaluateDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MarketEvaluateDialog(Context context) {
        super(context);
        configureWindow();
        initViews();
    }

    /**
     * The flag market_evaluate_dialog is set to true whichever button is pressed, so both choices
     * record it.
     */
    private void handleResult(boolean isEvalue) {
        if (PatchProxy.proxy(new Object[]{isEvalue ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19072, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is closed before the market is opened.
        dismiss();
        PreferenceUtils.putBooleanUnchecked("market_evaluate_dialog", true);
        if (isEvalue) {
            MarketHelper.openMarket(getContext());
        }
        // true logs evaluationbutton_click and false logs nexttimebutton_click.
        UmengAnalytics.onEvent(getContext(), isEvalue ? "evaluationbutton_click" : "nexttimebutton_click");
    }

    private void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // The width and height are converted from 290 by 228 dp to pixels.
        params.width = DisplayUtils.dp2px(290.0F);
        params.height = DisplayUtils.dp2px(228.0F);
        params.gravity = Gravity.CENTER;
        // An empty BitmapDrawable replaces the window's default background.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setContentView must come before the findViewById lookups, which search the content it
        // has just set.
        setContentView(R.layout.el_live_layout_market_evaluate_dialog);
        TextView nextTv = findViewById(R.id.el_market_evaluate_next_tv);
        TextView goTv = findViewById(R.id.el_market_evaluate_go_tv);
        nextTv.setOnClickListener(
            new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19074, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // false takes the next-time path, so the market is not opened.
                    handleResult(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        goTv.setOnClickListener(
            new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19075, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // true opens the market after the dialog is dismissed and the flag is set.
                    handleResult(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
    }
}
