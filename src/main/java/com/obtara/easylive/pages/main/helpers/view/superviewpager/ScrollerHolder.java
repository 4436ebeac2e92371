/*
 * Uses reflection to set ViewPager's private mScroller field to a new InstantSwitchScroller built
 * from the pager's context. If the field is missing or can't be set, a warning is logged and the
 * pager keeps its own scroller. getScroller still returns the new scroller in that case.
 */
package com.obtara.easylive.pages.main.helpers.view.superviewpager;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Puts an InstantSwitchScroller in place of the pager's own scroller and keeps it at hand.
 */
class ScrollerHolder {
    private final InstantSwitchScroller scroller;

    ScrollerHolder(ViewPager pager) {
        scroller = new InstantSwitchScroller(pager.getContext());
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("ScrollerHolder", "pager scroller not replaced", e);
        }
    }

    InstantSwitchScroller getScroller() {
        return scroller;
    }
}
