/*
 * Scroller whose startScroll runs with zero duration while the instant flag is set, so the scroll
 * jumps straight to its end. The flag stays as it is until setInstant is called again.
 */
package com.obtara.easylive.pages.main.helpers.view.superviewpager;

import android.content.Context;
import android.widget.Scroller;

/**
 * 一个可以即刻切换的Scroller
 */
public class InstantSwitchScroller extends Scroller {

    private boolean instant;

    InstantSwitchScroller(Context context) {
        super(context);
    }


    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (instant) {
            duration = 0;
        }
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
