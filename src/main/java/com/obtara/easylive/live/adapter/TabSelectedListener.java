package com.obtara.easylive.live.adapter;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab listener for callers that act only on a tab being selected.
 */
public abstract class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
