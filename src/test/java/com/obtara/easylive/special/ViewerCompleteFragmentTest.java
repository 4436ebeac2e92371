/*
 * Drives the end of a live through RoomFixture: one account opens a room, another enters it as a
 * viewer, and the endmylive request is sent with the room's session id and a token. The test then
 * waits until the viewer activity's complete container holds a ViewerCompleteFragment whose view
 * is built and whose left_layout is visible.
 */
package com.obtara.easylive.special;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D2: when the anchor ends the live, the viewer's room turns to the end page with another live room recommended. */
@RunWith(HostRunner.class)
public class ViewerCompleteFragmentTest {

    @Test
    public void endedLiveShowsTheEndPageWithARecommendation() throws Exception {
        RoomFixture.openRoom("13800000001");
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        RoomFixture.get("api_room.php/endmylive?sessionid=" + room.getSessionInfo().getSessionid() + "&token=" + RoomFixture.token("13800000003"));
        // The end reaches the viewer asynchronously, so the condition is polled. getView() is null
        // until the fragment has created its view, hence the guard before findViewById.
        RoomFixture.await(() -> {
            Fragment end = room.getSupportFragmentManager().findFragmentById(R.id.live_viewer_complete_parent);
            return end instanceof ViewerCompleteFragment && end.getView() != null
                    && end.getView().findViewById(R.id.left_layout).getVisibility() == View.VISIBLE;
        });
    }
}
