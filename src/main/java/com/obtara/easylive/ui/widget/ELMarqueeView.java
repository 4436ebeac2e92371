/*
 * Single-line text view that scrolls its text as a marquee. Every constructor calls initMarquee,
 * which sets marquee ellipsizing, single-line mode and the repeat limit held in marqueeNum, and
 * isFocused always reports true.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p> 跑马灯TextView
 */
public class ELMarqueeView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Repeat limit handed to setMarqueeRepeatLimit; the default -1 is the platform value for
     * scrolling without end.
     */
    private int marqueeNum = -1;

    public ELMarqueeView(Context context) {
        super(context);
        initMarquee();
    }

    public ELMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMarquee();
    }

    public ELMarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMarquee();
    }

    private void initMarquee() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19344, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(marqueeNum);
        setSingleLine(true);
    }

    /**
     * Stores the count and applies it at once, so a change after construction takes effect.
     */
    public void setMarqueeNum(int marqueeNum) {
        this.marqueeNum = marqueeNum;
        setMarqueeRepeatLimit(marqueeNum);
    }

    /**
     * TextView only runs a marquee while focused or selected, so reporting focus at all times
     * keeps the text scrolling without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
