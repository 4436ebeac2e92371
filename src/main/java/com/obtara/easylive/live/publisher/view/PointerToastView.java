/*
 * Shows a small white-on-dark tip in a popup placed just above an anchor view, first dismissing
 * any tip that is already showing.
 */
package com.obtara.easylive.live.publisher.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtara.easylive.utils.DisplayUtil;

/**
 * A tip bubble shown above the view it points at; a new tip replaces the one showing.
 */
public class PointerToastView extends PopupWindow {
    private final TextView tipView;

    public PointerToastView(Context context) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.tipView = (TextView) getContentView();
        this.tipView.setTextColor(Color.WHITE);
        this.tipView.setTextSize(12f);
        this.tipView.setBackgroundColor(0xCC000000);
        int padding = DisplayUtil.dpToPx(8f);
        this.tipView.setPadding(padding, padding / 2, padding, padding / 2);
        setOutsideTouchable(true);
    }

    public void showTip(String key, View anchor, String text) {
        if (isShowing()) {
            dismiss();
        }
        this.tipView.setText(text);
        // The tip is measured before showing so its height is known. The y offset of minus (anchor
        // height + tip height) lifts the drop-down from below the anchor to just above it, so a
        // 40px anchor and a 30px tip give -70.
        this.tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -(anchor.getHeight() + this.tipView.getMeasuredHeight()));
    }
}
