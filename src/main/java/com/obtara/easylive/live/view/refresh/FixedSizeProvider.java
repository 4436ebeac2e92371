/*
 * Supplies vertical divider insets that stay the same for every item, whatever the position or
 * parent; VerticalBuilder.setSize creates one from two pixel values.
 */
package com.obtara.easylive.live.view.refresh;

import androidx.recyclerview.widget.RecyclerView;

class FixedSizeProvider implements VerticalDividerDecoration.VerticalSizeProvider {

    final VerticalDividerDecoration.VerticalBuilder builder;
    /**
     * Pixels cut from the divider's left end; the end inset is cut from its right end.
     */
    final int startInset;
    final int endInset;

    FixedSizeProvider(VerticalDividerDecoration.VerticalBuilder builder, int startInset, int endInset) {
        this.builder = builder;
        this.startInset = startInset;
        this.endInset = endInset;
    }

    @Override
    public int getStartInset(int position, RecyclerView parent) {
        return startInset;
    }

    @Override
    public int getEndInset(int position, RecyclerView parent) {
        return endInset;
    }
}
