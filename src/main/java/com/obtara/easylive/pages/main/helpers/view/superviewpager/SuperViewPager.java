/*
 * ViewPager that animates a page change only between neighbouring pages, and jumps with no
 * animation when the target is two or more pages away. It gets an InstantSwitchScroller from its
 * ScrollerHolder and turns that scroller's instant flag on only around the superclass call.
 */
package com.obtara.easylive.pages.main.helpers.view.superviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 跨越多页切换时不做滚动动画，直接切换。
 */
public class SuperViewPager extends ViewPager {

    private ScrollerHolder scrollHolder;

    public SuperViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.scrollHolder = new ScrollerHolder(this);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        InstantSwitchScroller scroller = scrollHolder.getScroller();

        // Example: going from page 0 to page 3 gives a difference of 3, so the switch is instant.
        // Going from 2 to 3 gives 1, so the normal animation is kept.
        int diff = Math.abs(getCurrentItem() - item);
        if (diff > 1) {
            scroller.setInstant(true);
            super.setCurrentItem(item, smoothScroll);
            // The flag is cleared right after the superclass call, so swipes and adjacent switches
            // that follow animate again.
            scroller.setInstant(false);
        } else {
            scroller.setInstant(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }
}
