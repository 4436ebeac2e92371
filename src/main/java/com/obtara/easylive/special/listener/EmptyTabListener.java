/*
 * Implements all three tab selection callbacks with empty bodies, so it can be passed wherever a
 * listener is required and does nothing.
 */
package com.obtara.easylive.special.listener;

import com.obtara.easylive.ui.widget.tablayout.TabLayout;

/**
 * 空白的tab选项监听
 */

public class EmptyTabListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
