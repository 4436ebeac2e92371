/*
 * Gives zero start and end insets for every position. HorizontalBuilder installs it by default, so
 * horizontal dividers span the parent's full height inside its padding.
 */
package com.obtara.easylive.live.view.refresh;

import androidx.recyclerview.widget.RecyclerView;

class HorizontalZeroSizeProvider implements HorizontalDividerDecoration.HorizontalSizeProvider {
    final HorizontalDividerDecoration.HorizontalBuilder builder;

    HorizontalZeroSizeProvider(HorizontalDividerDecoration.HorizontalBuilder builder) {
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
