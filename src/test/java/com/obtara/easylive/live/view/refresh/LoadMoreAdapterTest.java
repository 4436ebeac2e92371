/*
 * Checks two things about a LoadMoreAdapter with the footer enabled. First, it lays out its data
 * rows plus one footer row. Second, updateFooter(false) takes the footer away through a
 * range-removed notice, which a full data-set refresh would not send. The anonymous subclass
 * supplies three plain 10 px rows and binds nothing. The list is measured and laid out by hand at
 * 500 x 500, which is enough room for every row.
 */
package com.obtara.easylive.live.view.refresh;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreAdapterTest {

    @Test
    public void theLastPageTakesTheFooterRowAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator, a removed row leaves the layout at once, so the child count
        // after the next layout pass is final.
        list.setItemAnimator(null);
        LoadMoreAdapter adapter = new LoadMoreAdapter(activity) {
            public int getDataCount() {
                return 3;
            }

            public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setMinimumHeight(10);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        adapter.setFooterEnabled(true);
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);
        // Three data rows plus the footer give four children.
        assertEquals(4, list.getChildCount());
        int[] removed = new int[1];
        // The observer is registered after the first layout, so it counts only removals caused by
        // updateFooter.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        adapter.updateFooter(false);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);
        assertEquals(3, list.getChildCount());
        // Exactly one item is reported removed: the footer row.
        assertEquals(1, removed[0]);
    }
}
