package com.obtara.easylive.live.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D6: the room's audience count opens the room lists; the online tab lists the viewers the server has in the room. */
@RunWith(HostRunner.class)
public class LiveRoomTopCombinedFragmentTest {

    @Test
    public void audienceCountOpensTheRoomListsWithTheOnlineViewers() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        LiveViewerBaseFragment f = room.viewerFragment;
        Thread.sleep(1000); // a person taps slower than the app's repeat-tap guard
        f.getView().findViewById(R.id.live_room_audience_count).performClick();
        RoomFixture.await(() -> f.topCombinedFragment != null && f.topCombinedFragment.getView() != null);
        RoomFixture.await(() -> {
            for (androidx.fragment.app.Fragment page : f.topCombinedFragment.getChildFragmentManager().getFragments()) {
                if (page instanceof LiveRoomOnlineAudienceFragment && page.getView() != null) {
                    RecyclerView list = page.getView().findViewById(R.id.live_online_audience_rv);
                    return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
                }
            }
            return false;
        });
    }
}
