/*
 * Checks that exposure tracking keys its state to the fragment rather than to a tracker instance
 * or a list. A second list tracked for the same fragment, which sits directly in an activity and
 * not in a pager, keeps what the first call set up. A one-item list and an adapter that reports
 * every position as exposable give the calculator something to run on.
 */
package com.obtara.foundation.feedexposure;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Exposure of a list's items, tracked for the fragment or activity that shows the list. */
@RunWith(HostRunner.class)
public class FeedCardExposureTrackerTest {

    /**
     * Builds a detached list with a linear layout manager and one blank item. It is a new view on
     * each call, as when a fragment's view is made again.
     */
    private static RecyclerView list(FragmentActivity activity) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 1;
            }
        });
        return list;
    }

    /**
     * Every position is exposable and each item is its own boxed position. setItems ignores what
     * it gets, so the data never changes.
     */
    private static final FeedCardAdapter<Object> ITEMS = new FeedCardAdapter<Object>() {
        public boolean isItemExposable(int position) {
            return true;
        }

        public Object getItem(int position) {
            return position;
        }

        public void setItems(List<?> items) {
        }
    };

    @Test
    public void aFragmentOutsideAPagerKeepsItsCalculatorWhenItsListIsTrackedAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow adds the view-less fragment synchronously, so it is attached before tracking
        // starts.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "feed").commitNow();
        List<Boolean> first = new ArrayList<>();
        List<Boolean> second = new ArrayList<>();

        new FeedCardExposureTracker().trackExposure(fragment, list(activity), ITEMS,
                (container, refresh) -> { first.add(refresh); return Collections.<Integer>emptyList(); });
        // The view is made again, as on return from the back stack, and its list is tracked again.
        new FeedCardExposureTracker().trackExposure(fragment, list(activity), ITEMS,
                (container, refresh) -> { second.add(refresh); return Collections.<Integer>emptyList(); });

        // The second callback never runs, because the calculator made on the first call stays in
        // place for this fragment.
        assertTrue(second.isEmpty());
        // first.get also requires the first callback to have run at least once; its last refresh
        // flag must be false.
        assertFalse(first.get(first.size() - 1));
    }
}
