/*
 * Checks that an audio-room viewer can apply for the mic. After the anchor enables multi-live for
 * the room over HTTP, the viewer taps the first seat and picks apply in the popup that opens. The
 * test then waits for user 10002 in the room's co-host request list.
 */
package com.obtara.easylive.live.receiver.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** H3: a viewer of an audio room taps an empty seat and applies for it from the mic menu. */
@RunWith(HostRunner.class)
public class LiveAudioViewerFragmentTest {

    @Test
    public void tappingAnEmptySeatAppliesForTheMic() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002", 2);
        int sid = room.getSessionInfo().getSessionid();
        // Multi-live is enabled with the anchor's token before any seat is tapped.
        RoomFixture.get("v2/mars/enablemultilive?livetype=2&sessionid=" + sid + "&token=" + RoomFixture.token("13800000001"));
        ViewGroup[] seats = new ViewGroup[1];
        RoomFixture.await(() -> (seats[0] = room.findViewById(R.id.audio_live_anchor_rv)) != null && seats[0].getChildCount() > 0);

        seats[0].getChildAt(0).performClick();
        // The apply item is looked up in the latest popup window, so that popup must be the seat's
        // menu opened by this click.
        RoomFixture.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.audio_live_apply_tv).performClick();
        RoomFixture.await(() -> RoomFixture.roomUsers(sid, "coHostRequests").contains(10002));
    }
}
