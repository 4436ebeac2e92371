/*
 * Runs a paid song request end to end. The viewer account opens the song list for a session, picks
 * the second row, sets a custom price of 150 in the send screen's dialog and sends it. The anchor
 * account then opens its fans' request list. The final check reads the requests straight from the
 * pick-song API instead of the screen and expects one request carrying song 501, 150 coins and
 * user 10002.
 */
package com.obtara.easylive.live.song.activitys;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.song.control.SongNavigator;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.api.ApiFactory;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

/** J1: a viewer in a room picks a song and orders it at a price of their own; the anchor's request list shows it. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ViewerSongActivityTest {

    @Test
    public void aSongOrderedAtAPriceShowsInTheAnchorsRequests() throws Exception {
        int session = RoomFixture.openRoom("13800000001");
        RoomFixture.login("13800000002");
        SessionInfo info = new SessionInfo();
        info.setSessionid(session);
        info.setAnchorid(10001);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        SongNavigator.startViewerSongActivity(room, info, 0, 0);
        ViewerSongActivity songs = Robolectric.buildActivity(ViewerSongActivity.class,
                RoomFixture.nextStarted(room, ViewerSongActivity.class)).setup().get();
        // rows waits for at least two rows so that index 1 exists; the song behind that second row
        // is the one later expected as id 501.
        SongSheets.rows(songs, R.id.viewer_select_song_list_rv, 2).getChildAt(1).findViewById(R.id.item_view_song_select_tv).performClick();

        ViewerSongSendActivity send = Robolectric.buildActivity(ViewerSongSendActivity.class,
                RoomFixture.nextStarted(songs, ViewerSongSendActivity.class)).setup().get();
        send.findViewById(R.id.el_song_send_price_custom_tv).performClick();
        SongSheets.typeInDialog(R.id.dialog_modify_price_viewer_et, "150", R.id.dialog_modify_price_viewer_ok_tv);
        send.findViewById(R.id.el_song_send_select_tv).performClick();
        // The test waits for the send screen to finish before it logs in as the anchor, so the
        // order goes out under the viewer's login.
        RoomFixture.await(send::isFinishing);

        RoomFixture.login("13800000001");
        AnchorFansSongActivity.start(room, session);
        AnchorFansSongActivity anchor = Robolectric.buildActivity(AnchorFansSongActivity.class,
                RoomFixture.nextStarted(room, AnchorFansSongActivity.class)).setup().get();
        // One row on the anchor's list only shows that the screen loaded. The values are checked
        // through the API, page 0 with size 20, which holds the single request.
        SongSheets.rows(anchor, R.id.el_anchor_fans_song_rv, 1);
        List<PayPickSongModel> requests = ApiFactory.getInstance().getPickSongApi().getPayPickSongList(session, 10001, 0, 20)
                .blockingFirst().data.getList();
        assertEquals(1, requests.size());
        assertEquals(501, requests.get(0).getSongInfo().getSongId());
        assertEquals(150, requests.get(0).getCoins());
        assertEquals(10002, requests.get(0).getUserInfo().getUserId());
    }
}
