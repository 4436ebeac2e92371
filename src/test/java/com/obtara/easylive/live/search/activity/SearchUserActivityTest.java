/*
 * Drives the user search screen under Robolectric. A helper types into the search field and clicks
 * the search-or-cancel view. The tests then check the results list, the tip shown for a blank
 * query, the screen closing on an empty one, and how stored history is narrowed while typing.
 * History is kept in the shared preference "user_search_key" as comma-terminated entries.
 */
package com.obtara.easylive.live.search.activity;

import android.os.Looper;
import android.widget.EditText;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.search.adapter.SearchUserAdapter;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class SearchUserActivityTest {

    private SearchUserActivity open() {
        return Robolectric.buildActivity(SearchUserActivity.class).setup().get();
    }

    private void search(SearchUserActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(text);
        activity.findViewById(R.id.search_or_cancel_view).performClick();
    }

    @Test
    public void aNicknameSearchListsTheServersUserAndKeepsTheHistory() throws Exception {
        SearchUserActivity activity = open();
        search(activity, "主播一号");
        PullToRefreshView refresh = activity.findViewById(R.id.refresh);
        // The result arrives asynchronously, so the main looper is drained and the thread sleeps
        // 20 ms, up to 250 times (about five seconds), until the list's adapter becomes a
        // SearchUserAdapter.
        for (int i = 0; i < 250 && !(refresh.getRecyclerView().getAdapter() instanceof SearchUserAdapter); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        SearchUserAdapter adapter = (SearchUserAdapter) refresh.getRecyclerView().getAdapter();
        assertEquals(1, adapter.getDataCount());
        // A finished search stores the query at the front of the history string, followed by a
        // comma.
        assertTrue(activity.getSharedPreferences("user_search_key", 0).getString("user_search_key", "").startsWith("主播一号,"));
    }

    @Test
    public void anEmptyQueryClosesTheScreenAndABlankOneOnlyShowsATip() {
        SearchUserActivity activity = open();
        // A whitespace-only query shows the empty-search tip and keeps the screen open, while a
        // truly empty field makes the same click finish the activity.
        search(activity, "   ");
        assertEquals(activity.getString(R.string.el_search_empty_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        search(activity, "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typingNarrowsTheHistoryToTheEntriesItStarts() {
        // The history is written with commit before the screen is opened, so it is already stored
        // when open() runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_search_key", 0).edit()
                .putString("user_search_key", "World Cup,abc,").commit();
        SearchUserActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_input)).setText("wor");
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshView refresh = activity.findViewById(R.id.refresh);
        assertNotNull(RoomFixture.withText(refresh.getRecyclerView(), "World Cup"));
        // Only entries that start with the typed text stay, ignoring case here: "wor" keeps "World
        // Cup" and drops "abc".
        assertNull(RoomFixture.withText(refresh.getRecyclerView(), "abc"));
    }
}
