package com.obtara.easylive.live.publisher.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves a ViewPager from a fixed list of page views. instantiateItem attaches the stored view and
 * returns that same view as the page key, so isViewFromObject can match by identity. destroyItem
 * detaches the view but keeps it in the list for reuse.
 */
public class VideoFilterAdapter extends PagerAdapter {

    private List<View> pageViews = new ArrayList<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    /**
     * 这个方法用来实例化页卡
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        view.setVisibility(View.VISIBLE);
        container.addView(view);
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
