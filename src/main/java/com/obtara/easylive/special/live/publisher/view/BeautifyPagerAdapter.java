/*
 * Feeds a fixed list of prebuilt views and their titles to a ViewPager, using the same view
 * objects as page keys instead of creating pages on demand.
 */
package com.obtara.easylive.special.live.publisher.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BeautifyPagerAdapter extends PagerAdapter {

    private List<View> pages;
    private String titles[];


    public void setData(List<View> pages, String titles[]) {
        this.pages = pages;
        this.titles = titles;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed alongside pages, so it needs at least as many entries as getCount
        // reports.
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = pages.get(position);

        ViewParent parent = v.getParent();
        // A view can have only one parent, so a page still attached elsewhere is detached first;
        // addView would otherwise throw.
        if (parent != null) {
            ((ViewGroup) parent).removeView(v);
        }

        container.addView(v);
        return v;
    }
}
