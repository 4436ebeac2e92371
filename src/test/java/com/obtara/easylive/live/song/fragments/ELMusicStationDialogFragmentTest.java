package com.obtara.easylive.live.song.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J3: the anchor's music station: the song tabs the server lists, a song starred from a category tab kept as a favourite. */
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
        RoomFixture.await(() -> room.getSupportFragmentManager().findFragmentByTag("ELMusicStationFragment") != null
                && room.getSupportFragmentManager().findFragmentByTag("ELMusicStationFragment").getView() != null);
        View station = room.getSupportFragmentManager().findFragmentByTag("ELMusicStationFragment").getView();
        ((ViewPager) station.findViewById(R.id.el_music_station_viewpager)).setCurrentItem(1);

        RoomFixture.await(() -> station.findViewById(R.id.el_fragment_choose_song_view_pager) != null
                && ((ViewPager) station.findViewById(R.id.el_fragment_choose_song_view_pager)).getAdapter() != null
                && ((ViewPager) station.findViewById(R.id.el_fragment_choose_song_view_pager)).getAdapter().getCount() == 3);
        ((ViewPager) station.findViewById(R.id.el_fragment_choose_song_view_pager)).setCurrentItem(0);
        RecyclerView[] rows = new RecyclerView[1];
        RoomFixture.await(() -> (rows[0] = shownList(room)) != null && rows[0].getChildCount() > 0);
        rows[0].getChildAt(0).findViewById(R.id.el_song_search_song_item_collection_iv).performClick();

        RoomFixture.await(() -> SongCollectionLiveData.getInstance().getValue() != null
                && SongCollectionLiveData.getInstance().getValue().size() == 1);
        RoomFixture.await(() -> ApiFactory.getInstance().getPickSongApi().getChooseSongCollectionList().blockingFirst().data.getList().size() == 1);
    }

    private static RecyclerView shownList(FragmentActivity room) {
        return find(room.getSupportFragmentManager());
    }

    private static RecyclerView find(androidx.fragment.app.FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ELMSDynamicFragment && f.getView() != null) {
                return ((PullToRefreshView) f.getView().findViewById(R.id.el_music_station_bg_music_refresh_view)).getRecyclerView();
            }
            RecyclerView inner = find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
