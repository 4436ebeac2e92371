package com.obtara.easylive.live.view.convenientbanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Plain sliding pages: every page is shown at its own place, unscaled and opaque.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setTranslationX(0f);
    }
}
