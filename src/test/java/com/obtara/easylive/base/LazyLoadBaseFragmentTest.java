/*
 * Checks that a LazyLoadBaseFragment reports each change in whether the user sees it, once per
 * change. Page records every visible or invisible callback. The test adds, hides and shows the
 * page with synchronous commits and expects exactly visible, invisible, visible.
 */
package com.obtara.easylive.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A lazily loaded page hears once of each change in whether the user sees it. */
@RunWith(HostRunner.class)
public class LazyLoadBaseFragmentTest {

    /**
     * Records true for each visible callback and false for each invisible one, in order.
     */
    public static class Page extends LazyLoadBaseFragment {
        final List<Boolean> seen = new ArrayList<>();

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }

        @Override
        public void onUserVisible() {
            // Calls super first so the base class keeps its own state.
            super.onUserVisible();
            seen.add(true);
        }

        @Override
        public void onUserInvisible() {
            super.onUserInvisible();
            seen.add(false);
        }
    }

    @Test
    public void hidingAndShowingThePageWithATransactionReportsEachChange() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow runs the add at once, so the first visible report comes before the hide.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();

        // An extra or repeated report would change the list, so the check also catches duplicates.
        assertEquals(Arrays.asList(true, false, true), page.seen);
    }
}
