package com.obtara.easylive.live.view.convenientbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The page in front is full size; pages beside it shrink towards 90 %.
 */
public class BannerPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
