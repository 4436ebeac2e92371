/*
 * Reacts to RecyclerView scroll callbacks: a settling scroll that reaches the top starts the
 * behavior's fling, then each of the behavior's scroll tasks whose shouldRun check passes is run.
 */
package com.obtara.easylive.pages.personal.views;

import androidx.recyclerview.widget.RecyclerView;

class FlingScrollListener extends RecyclerView.OnScrollListener {
    final FlingBehavior behavior;

    FlingScrollListener(FlingBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int scrollState = recyclerView.getScrollState();
        // canScrollVertically(-1) returning false means the list cannot move further up, so it has
        // reached its top edge.
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING
                && !recyclerView.canScrollVertically(-1)) {
            behavior.fling();
        }

        for (FlingBehavior.ScrollTask task : behavior.scrollTasks) {
            if (task.shouldRun()) {
                task.run();
            }
        }
    }
}
