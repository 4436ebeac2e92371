/*
 * Gives header and footer positions of the price grid the full span count so they fill a whole
 * row, while each other position takes one span.
 */
package com.obtara.easylive.golden;

import androidx.recyclerview.widget.GridLayoutManager;

class GoldSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final PersonalGoldActivity activity;
    final GridLayoutManager layoutManager;

    GoldSpanSizeLookup(PersonalGoldActivity activity, GridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (activity.goldPriceAdapter.isHeader(position) || activity.goldPriceAdapter.isFooter(position)) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
