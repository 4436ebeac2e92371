/*
 * Row of page dots for a ViewPager, with one ImageView per adapter page and the current page drawn
 * differently. setViewPager stores the pager, registers this view as its page listener and builds
 * the dots. Each onPageSelected then calls updateDots, which posts its work to the main handler.
 * Until setViewPager has run, updateDots does nothing because pager is null. Dots use 4dp rounded
 * GradientDrawables unless setImageRes supplies nonzero resource ids, which take precedence.
 */
package com.obtara.easylive.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.obtara.easylive.utils.IoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;

/**
 * Description:
 * 圆点指示器
 */

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once in the constructor, and the same instance is set on every unselected dot.
     */
    private GradientDrawable dotDrawable;
    private GradientDrawable selectedDotDrawable;
    private ViewPager pager;
    private ImageView[] dots;
    /**
     * Zero means no resource was given, so the matching GradientDrawable is used instead.
     */
    private int selectedDotRes;
    private int dotRes;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotDrawable = new GradientDrawable();
        dotDrawable.setColor(context.getResources().getColor(R.color.el_white_alpha_50));
        dotDrawable.setCornerRadius(DensityUtils.dpToPx(2.0F));
        dotDrawable.setSize(DensityUtils.dpToPx(4.0F),DensityUtils.dpToPx(4.0F));

        selectedDotDrawable = new GradientDrawable();
        selectedDotDrawable.setColor(context.getResources().getColor(R.color.el_white));
        selectedDotDrawable.setCornerRadius(DensityUtils.dpToPx(2.0F));
        selectedDotDrawable.setSize(DensityUtils.dpToPx(4.0F),DensityUtils.dpToPx(4.0F));

    }

    private void createDots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the old views first means a repeat call replaces the row instead of appending
        // to it. This needs a pager whose adapter is set.
        this.removeAllViews();
        dots = new ImageView[pager.getAdapter().getCount()];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int maigin = DensityUtils.dpToPx(2.0F);
            layoutParams.setMargins(maigin, 0, maigin, 0);
            this.addView(dots[i], layoutParams);
        }
    }

    public CircleIndicator setViewPager(ViewPager pager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pager}, this, changeQuickRedirect, false, 19239, new Class[]{ViewPager.class}, CircleIndicator.class);
        if (proxy.isSupported) {
            return (CircleIndicator) proxy.result;
        }
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        createDots();
        return this;
    }

    public void updateDots() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IoHelper.getMainHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19243, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (pager == null) {
                    return;
                }
                // Rebuilds the dot views when the adapter's page count has changed since they were
                // made, so that dots has one entry per page again.
                if (dots.length != pager.getAdapter().getCount()) {
                    createDots();
                }
                int count = pager.getAdapter().getCount();
                int current = pager.getCurrentItem();
                // With zero or one page the whole indicator is hidden; otherwise it is made
                // visible again.
                if(count>1){
                    CircleIndicator.this.setVisibility(VISIBLE);
                    // Every dot is first reset to the plain image, then the current one is
                    // overwritten. For 3 pages on page 1, dots 0 to 2 get the plain image and dot
                    // 1 then gets the selected one.
                    for (int i = 0; i < count; i++) {
                        if(dotRes!=0){
                            dots[i].setImageResource(dotRes);
                        }else{
                            dots[i].setImageDrawable(dotDrawable);
                        }
                    }
                    if(selectedDotRes!=0){
                        dots[current].setImageResource(selectedDotRes);
                    }else{
                        dots[current].setImageDrawable(selectedDotDrawable);
                    }
                }else{
                    CircleIndicator.this.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 19241, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        updateDots();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only stores the ids; the dots change on the next updateDots call.
     */
    public void setImageRes(@DrawableRes int dotRes, @DrawableRes int selectedRes){
        this.dotRes = dotRes;
        this.selectedDotRes = selectedRes;
    }
}
