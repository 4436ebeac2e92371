/*
 * Builds its own TextView as the popup's content, styled as white 13sp text on a translucent black
 * background; setTip changes that text.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtara.easylive.utils.DisplayUtil;

/**
 * Small tip bubble shown next to a bottom-bar icon; a tap outside closes it.
 */
public class SingTipPopup extends PopupWindow {
    private final TextView tipView;

    public SingTipPopup(Context context) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content view passed to super is the TextView created there, so this cast holds.
        this.tipView = (TextView) getContentView();
        this.tipView.setTextColor(Color.WHITE);
        this.tipView.setTextSize(13f);
        // Alpha 0xCC makes the black about 80% opaque.
        this.tipView.setBackgroundColor(0xCC000000);
        int padding = DisplayUtil.dpToPx(10f);
        // 10dp of padding on the sides and half that, 5dp, above and below.
        this.tipView.setPadding(padding, padding / 2, padding, padding / 2);
        setOutsideTouchable(true);
    }

    public void setTip(String tip) {
        this.tipView.setText(tip);
    }
}
