/*
 * A Scroller that can make scrolls jump straight to their end: when skipDuration is set,
 * startScroll passes a zero duration to the superclass, and otherwise it passes the caller's
 * duration unchanged.
 */
package com.obtara.easylive.pages.main.helpers.view.superviewpager;

import android.content.Context;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoDurationScroller extends Scroller {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean skipDuration;

    NoDurationScroller(Context context) {
        super(context);
    }

    public void setSkipDuration(boolean skip) {
        this.skipDuration = skip;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // If PatchProxy reports the call as supported, the method returns without starting any
        // scroll.
        if (PatchProxy.proxy(new Object[]{startX, startY, dx, dy, duration}, this, changeQuickRedirect, false, 17081, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A zero duration makes the scroll finish at once rather than animate.
        if (skipDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
