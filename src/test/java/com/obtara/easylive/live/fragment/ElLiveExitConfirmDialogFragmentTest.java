/*
 * Opens a room for a second anchor, then enters a first room as a viewer and presses back twice to
 * raise the exit confirmation. It waits for the first recommendation slot to fill, taps it, and
 * checks that the viewer is started for the other room's session id.
 */
package com.obtara.easylive.live.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.model.SessionInfo;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D3: leaving a room asks first, offering the rooms the server recommends; a recommended room opens in the viewer. */
@RunWith(HostRunner.class)
public class ElLiveExitConfirmDialogFragmentTest {

    @Test
    public void exitConfirmOffersRecommendedRooms() throws Exception {
        // The extra room gives the server a live room to recommend, and its session id is kept to
        // compare with the started intent.
        int other = RoomFixture.openRoom("13800000001");
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        room.onBackPressed();
        room.onBackPressed();
        ElLiveExitConfirmDialogFragment[] dialog = new ElLiveExitConfirmDialogFragment[1];
        // The wait also requires the first slot to be visible, meaning it has been filled from the
        // server's recommendations.
        RoomFixture.await(() -> (dialog[0] = (ElLiveExitConfirmDialogFragment) room.viewerFragment.getChildFragmentManager()
                .findFragmentByTag("ElLiveExitConfirmDialog")) != null && dialog[0].getView() != null
                && dialog[0].getView().findViewById(R.id.el_live_exit_confirm_recommend_1_sl).getVisibility() == View.VISIBLE);
        dialog[0].getView().findViewById(R.id.el_live_exit_confirm_recommend_1_sl).performClick();
        Intent next = RoomFixture.nextStarted(room, LiveViewerActivity.class);
        // The recommended room travels to the next viewer as a serialized SessionInfo under this
        // extra key.
        assertEquals(other, ((SessionInfo) next.getSerializableExtra("intent_verifyroom_model")).getSessionid());
    }
}
