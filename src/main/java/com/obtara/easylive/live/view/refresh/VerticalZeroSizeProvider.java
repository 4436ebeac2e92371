/*
 * Gives zero start and end insets for every position. VerticalBuilder installs it by default, so
 * vertical dividers span the parent's width inside its padding until setSize or setSizeProvider
 * replaces it.
 */
package com.obtara.easylive.live.view.refresh;

import androidx.recyclerview.widget.RecyclerView;

class VerticalZeroSizeProvider implements VerticalDividerDecoration.VerticalSizeProvider {
    final VerticalDividerDecoration.VerticalBuilder builder;

    VerticalZeroSizeProvider(VerticalDividerDecoration.VerticalBuilder builder) {
        this.builder = builder;
    }

    @Override
    public int getStartInset(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public int getEndInset(int position, RecyclerView parent) {
        return 0;
    }
}
