/*
 * Three tests drive MainActivity's category tabs against the server that HostRunner started,
 * waiting with SignIn.await for the io-thread results. The first opens a video room and an audio
 * room, then checks the hot list, the radio category, the banner tap and a room card tap. The
 * second follows an anchor before opening rooms and checks the follow tab's list. The third starts
 * MainActivity with launch extras and checks which category is selected. Started activities are
 * read from the application shadow, which hands out each queued intent once.
 */
package com.obtara.easylive.pages.main.fragments;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.main.activitys.MainActivityTest;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.view.convenientbanner.ConvenientBanner;
import com.obtara.easylive.pages.main.adapters.CommonLivingGirdViewAdapter;
import com.obtara.easylive.pages.main.adapters.FollowLivingGridViewAdapter;
import com.obtara.easylive.pages.main.adapters.HomePageHotAdapter;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4: the home tab's categories and banners come from the server; each category shows its open rooms; a tap enters the room. */
@RunWith(HostRunner.class)
public class HomePageFragmentTest {

    @Test
    public void hotListsBannersAndOpenRoomsRadioOnlyAudioRoomsTapEnters() throws Exception {
        // Both rooms are opened before MainActivity starts, so its first load already sees them.
        int video = MainFixture.openRoom("13800000001", 1);
        // Opened with 2 as the second argument, this room is the one the radio category must list
        // alone.
        int audio = MainFixture.openRoom("13800000003", 2);
        MainActivity main = MainActivityTest.start();
        View root = main.getWindow().getDecorView();
        TabLayout categories = main.findViewById(R.id.el_category_tabs);
        // A hot count of 3 with two rooms open comes from a banner header at position 0, which is
        // cast to BannerHeaderViewHolder below, plus two room cards at positions 1 and 2.
        SignIn.await(() -> categories.getTabCount() == 7 && MainFixture.list(root, a -> a instanceof HomePageHotAdapter && a.getItemCount() == 3) != null);
        // On a plain start, the selected tab must carry this label, not the one tab 0 carries in
        // the other tests.
        assertEquals("热门", categories.getTabAt(categories.getSelectedTabPosition()).getText().toString());

        categories.getTabAt(2).select();
        // The wait requires a non-empty grid adapter, because an empty one can exist before the
        // category has loaded.
        SignIn.await(() -> MainFixture.list(root, a -> a instanceof CommonLivingGirdViewAdapter && a.getItemCount() > 0) != null);
        RecyclerView radio = MainFixture.list(root, a -> a instanceof CommonLivingGirdViewAdapter && a.getItemCount() > 0);
        // A count of 1 whose id is the audio room means the video room is kept out of this
        // category.
        assertEquals(1, radio.getAdapter().getItemCount());
        assertEquals(audio, radio.getAdapter().getItemId(0));

        categories.getTabAt(1).select();
        RecyclerView hot = MainFixture.list(root, a -> a instanceof HomePageHotAdapter);
        // Idling the main looper runs the pending layout after the tab switch;
        // findViewHolderForAdapterPosition returns null for positions with no laid-out view.
        shadowOf(Looper.getMainLooper()).idle();
        ConvenientBanner<?> banner = ((HomePageHotAdapter.BannerHeaderViewHolder) hot.findViewHolderForAdapterPosition(0)).getBanner();
        // The banner's pages arrive asynchronously, so the click waits until the pager has a
        // child.
        SignIn.await(() -> banner.getViewPager().getChildCount() > 0);
        banner.getViewPager().getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the room check further down
        // reads the next start, not this one.
        Intent rank = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(rank.getComponent().getClassName(), rank.getComponent().getClassName().endsWith("RankActivity"));

        RecyclerView.ViewHolder card = null;
        // The two cards sit at positions 1 and 2 in an order the test does not fix, so it searches
        // them by item id.
        for (int i = 1; i < 3; i++) {
            if (hot.getAdapter().getItemId(i) == video) {
                card = hot.findViewHolderForAdapterPosition(i);
            }
        }
        assertNotNull(card);
        // The tap goes to the avatar view inside the card, not to the card itself.
        card.itemView.findViewById(R.id.user_icon_big).performClick();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only a class name containing "Live" is required of the started room screen.
        assertTrue(room.getComponent().getClassName(), room.getComponent().getClassName().contains("Live"));
    }

    @Test
    public void followTabListsTheFollowedAnchorsRoomFirst() throws Exception {
        // The follow is made with viewer 13800000002's token before any room opens; the assertion
        // below requires user 10003 to be the account behind 13800000003.
        MainFixture.call("api.php?ac=followuser&userid=10003&token=" + RoomFixture.token("13800000002"));
        MainFixture.openRoom("13800000001", 1);
        int followed = MainFixture.openRoom("13800000003", 1);
        MainActivity main = MainActivityTest.start();
        View root = main.getWindow().getDecorView();
        TabLayout categories = main.findViewById(R.id.el_category_tabs);
        SignIn.await(() -> categories.getTabCount() == 7);
        // Tab 0 must carry this label, the same one the launch-extras test expects to be selected.
        assertEquals("关注", categories.getTabAt(0).getText().toString());
        categories.getTabAt(0).select();
        SignIn.await(() -> MainFixture.list(root, a -> a instanceof FollowLivingGridViewAdapter && a.getItemCount() > 0) != null);
        RecyclerView follow = MainFixture.list(root, a -> a instanceof FollowLivingGridViewAdapter);
        // The followed room must be at position 1, with five items in all while only two rooms are
        // open, so the adapter's layout beyond the rooms fixes both numbers.
        assertEquals(followed, follow.getAdapter().getItemId(1));
        assertEquals(5, follow.getAdapter().getItemCount());
    }

    @Test
    public void launchExtrasCanOpenTheFirstCategory() throws Exception {
        // Both extras are 0, and they are set on the intent that MainActivityTest builds for a
        // normal start.
        Intent next = MainActivityTest.startIntent().putExtra("main_index", 0).putExtra("sub_index", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs whatever MainActivity posted while handling the extras, before the tabs are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout categories = main.findViewById(R.id.el_category_tabs);
        SignIn.await(() -> categories.getTabCount() == 7);
        // With these extras the selection moves to tab 0's label, where a plain start selects the
        // hot label.
        assertEquals("关注", categories.getTabAt(categories.getSelectedTabPosition()).getText().toString());
    }
}
