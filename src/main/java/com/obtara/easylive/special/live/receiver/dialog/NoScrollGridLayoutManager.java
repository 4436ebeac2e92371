/*
 * Grid layout manager that never scrolls vertically, so AnchorOptDialog must make its window tall
 * enough for all rows.
 */
package com.obtara.easylive.special.live.receiver.dialog;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;

class NoScrollGridLayoutManager extends GridLayoutManager {

    final AnchorOptDialog outer;

    NoScrollGridLayoutManager(AnchorOptDialog dialog, Context context, int spanCount) {
        super(context, spanCount);
        outer = dialog;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
