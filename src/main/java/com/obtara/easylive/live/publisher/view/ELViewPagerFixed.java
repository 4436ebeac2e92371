/*
 * A ViewPager that catches IllegalArgumentException from the base touch handling, prints its stack
 * trace and reports the event as unhandled instead of letting it propagate. Each touch override
 * first asks Robust's PatchProxy whether a patch replaces it.
 */
package com.obtara.easylive.live.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ELViewPagerFixed extends ViewPager {
    /**
     * Shared by all instances and passed to PatchProxy on each touch call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ELViewPagerFixed(Context context) {
        super(context);
    }

    public ELViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 12400, new Class[]{MotionEvent.class}, Boolean.TYPE);
        // When a patch handles the call, its boxed Boolean is returned and the base handling is
        // skipped.
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after the caught exception, so the event counts as not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 12401, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // False after a failure leaves the gesture with the child views instead of the pager.
        return false;
    }

}
