/*
 * Exercises the anchor's music station fragment in two ways. It is shown directly from a bare
 * FragmentActivity to star a song, and reached from the live publishing screen to queue, play,
 * pause and resume songs. Both tests find the station by its fragment tag, wait until the inner
 * choose-song pager has three category pages, and select the first. They then locate the shown
 * song list by walking nested fragment managers. The second test depends on the publisher's
 * accompaniment state and on the static KSongState, which it clears at the end so later tests do
 * not inherit a queued song.
 */
package com.obtara.easylive.live.song.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.live.ksong.state.KSongState;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivityTest;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.model.ShowMiniPlayerEvent;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.rxbus.RxBus;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J3: the anchor's music station: the song tabs the server lists, a song starred from a category tab kept as a favourite, songs chosen live downloaded, waiting and sung, the first ending by itself. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ELMusicStationDialogFragmentTest {

    @Test
    public void aSongStarredInTheStationBecomesAFavourite() throws Exception {
        SessionInfo session = new SessionInfo();
        session.setSessionid(RoomFixture.openRoom("13800000001"));
        session.setAnchorid(10001);
        RoomFixture.login("13800000001");
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SongNavigator.showDefaultMusicStationDialog(room, session);
        // Fragment transactions commit later, so the test waits for both the tagged fragment and
        // its view before it reads ids from it.
        RoomFixture.await(() -> room.getSupportFragmentManager().findFragmentByTag("ELMusicStationFragment") != null
                && room.getSupportFragmentManager().findFragmentByTag("ELMusicStationFragment").getView() != null);
        View station = room.getSupportFragmentManager().findFragmentByTag("ELMusicStationFragment").getView();
        ((ViewPager) station.findViewById(R.id.el_music_station_viewpager)).setCurrentItem(1);

        // The choose-song pager gets its adapter only once the category list is loaded; a count of
        // 3 is what the seeded server lists.
        RoomFixture.await(() -> station.findViewById(R.id.el_fragment_choose_song_view_pager) != null
                && ((ViewPager) station.findViewById(R.id.el_fragment_choose_song_view_pager)).getAdapter() != null
                && ((ViewPager) station.findViewById(R.id.el_fragment_choose_song_view_pager)).getAdapter().getCount() == 3);
        ((ViewPager) station.findViewById(R.id.el_fragment_choose_song_view_pager)).setCurrentItem(0);
        // A one-element array lets the polling lambda keep the list it found, because a lambda
        // cannot assign a local variable.
        RecyclerView[] rows = new RecyclerView[1];
        RoomFixture.await(() -> (rows[0] = shownList(room)) != null && rows[0].getChildCount() > 0);
        // The collection icon on the first row stars that song. The star is then checked twice: in
        // the shared LiveData and on the server, each holding exactly one song.
        rows[0].getChildAt(0).findViewById(R.id.el_song_search_song_item_collection_iv).performClick();

        RoomFixture.await(() -> SongCollectionLiveData.getInstance().getValue() != null
                && SongCollectionLiveData.getInstance().getValue().size() == 1);
        RoomFixture.await(() -> ApiFactory.getInstance().getPickSongApi().getChooseSongCollectionList().blockingFirst().data.getList().size() == 1);
    }

    @Test
    public void twoSongsChosenLiveWaitOnTheListAndOnTheServerAndTheFirstIsSung() throws Exception {
        // The publish screen is set up with the intent goLive returns. poll then repeats until the
        // live state reports ready and a publisher exists.
        ActivityController<LivePublishActivity> live = Robolectric.buildActivity(LivePublishActivity.class, LivePrepareActivityTest.goLive("Songs")).setup();
        LivePublishActivity publish = live.get();
        RoomFixture.poll(() -> LiveStateChecker.isPublishReady() && publish.getPublisher() != null, 20, 30000);
        // The sing icon opens a dialog, and that dialog's K song entry is what opens the station.
        publish.findViewById(R.id.el_live_anchor_opt_sing_iv).performClick();
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.anchor_song_k_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.anchor_song_k_tv).performClick(); // K歌: the station opens on 点歌
        RoomFixture.await(() -> publish.getSupportFragmentManager().findFragmentByTag("ELMusicStationFragment") != null
                && publish.getSupportFragmentManager().findFragmentByTag("ELMusicStationFragment").getView() != null);
        View station = publish.getSupportFragmentManager().findFragmentByTag("ELMusicStationFragment").getView();
        RoomFixture.await(() -> station.findViewById(R.id.el_fragment_choose_song_view_pager) != null
                && ((ViewPager) station.findViewById(R.id.el_fragment_choose_song_view_pager)).getAdapter() != null
                && ((ViewPager) station.findViewById(R.id.el_fragment_choose_song_view_pager)).getAdapter().getCount() == 3);
        ((ViewPager) station.findViewById(R.id.el_fragment_choose_song_view_pager)).setCurrentItem(0);
        RecyclerView[] rows = new RecyclerView[1];
        // More than one row is needed, because both the first and the second song are chosen
        // below.
        RoomFixture.await(() -> (rows[0] = shownList(publish)) != null && rows[0].getChildCount() > 1);
        rows[0].getChildAt(0).findViewById(R.id.el_song_search_song_item_choose_song_tv).performClick();
        rows[0].getChildAt(1).findViewById(R.id.el_song_search_song_item_choose_song_tv).performClick();

        ((ViewPager) station.findViewById(R.id.el_music_station_viewpager)).setCurrentItem(0); // 待唱
        // The poll passes only when the wait-list page shows two rows and both seeded titles are
        // on screen.
        RoomFixture.poll(() -> find(publish.getSupportFragmentManager(), ELMSWaitListFragment.class, R.id.el_music_station_wait_list_refresh_view).getChildCount() == 2
                && RoomFixture.withText(station, "月光") != null && RoomFixture.withText(station, "江河之歌") != null, 100, 30000);
        // userField reads the server's record of the anchor's recent songs, expected as 502 then
        // 501, with the song chosen second listed first. A checked exception cannot escape the
        // lambda, so it is rethrown as an AssertionError.
        RoomFixture.await(() -> {
            try {
                return RoomFixture.userField(10001, "recentSongs").equals(Arrays.asList(502L, 501L));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Song 501, chosen first, must be the one playing first, matching the order of the taps.
        RoomFixture.await(() -> publish.getPublisher().isAccompanyActive() && publish.getPublisher().getCurrentSong().getSongId() == 501);
        RoomFixture.await(() -> publish.getPublisher().isAccompanyActive() && publish.getPublisher().getCurrentSong().getSongId() == 502); // 月光 ends by itself
        rows[0].getChildAt(0).findViewById(R.id.el_song_search_song_item_choose_song_tv).performClick(); // 月光 again, in line
        // The wait ends once the state holds a next song, which the close and play steps below act
        // on.
        RoomFixture.await(() -> KSongState.getNextSong() != null);
        publish.findViewById(R.id.live_miniplayer_close).performClick(); // 关闭: 月光 is next, paused
        RoomFixture.await(() -> !publish.getPublisher().isAccompanyActive());
        RxBus.getDefault().post(new ShowMiniPlayerEvent()); // 点歌 → K歌 shows the player again
        // Idling the main looper runs the posted event's handling before the play button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(R.id.live_miniplayer_play).performClick(); // 播放
        RoomFixture.await(() -> publish.getPublisher().isAccompanyActive());
        RxBus.getDefault().post(new ShowMiniPlayerEvent()); // 点歌 → K歌 once more
        // The second event's handling runs here, before the check that follows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(publish.getPublisher().isAccompanyActive()); // a song started by 播放 still plays
        live.pause().stop().destroy(); // the room is left in this test, not under the next one's
        KSongState.clear(); // and the next test starts as a new process would, with no song queued
    }

    /**
     * shownList looks for the category page's song list and returns null until that fragment has a
     * view.
     */
    private static RecyclerView shownList(FragmentActivity room) {
        return find(room.getSupportFragmentManager(), ELMSDynamicFragment.class, R.id.el_music_station_bg_music_refresh_view);
    }

    /**
     * find walks the fragment tree depth first, checking each fragment before its children. It
     * returns the list inside the first fragment of the given class that has a view, or null when
     * none matches.
     */
    private static RecyclerView find(androidx.fragment.app.FragmentManager fm, Class<? extends Fragment> page, int list) {
        for (Fragment f : fm.getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return ((PullToRefreshView) f.getView().findViewById(list)).getRecyclerView();
            }
            RecyclerView inner = find(f.getChildFragmentManager(), page, list);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
