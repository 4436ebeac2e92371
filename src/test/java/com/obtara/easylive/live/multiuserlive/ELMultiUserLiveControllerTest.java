package com.obtara.easylive.live.multiuserlive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** H4: the anchor invites a viewer of the room to a seat; the room's multi-user controller shows the invitation. */
@RunWith(HostRunner.class)
public class ELMultiUserLiveControllerTest {

    @Test
    public void invitedViewerTakesTheSeatByVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        int sid = room.getSessionInfo().getSessionid();
        RoomFixture.await(() -> RoomFixture.roomUsers(sid, "audience").contains(10002));

        RoomFixture.get("v2/mars/interaction/invite?guest_anchor_id=10002&token=" + RoomFixture.token("13800000001"));
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.el_dialog_multi_invite_video) != null);
        Dialog invite = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.el_dialog_multi_invite_video).performClick();

        RoomFixture.await(() -> !RoomFixture.roomUsers(sid, "guests").isEmpty());
        assertEquals(Collections.singletonList(10002), RoomFixture.roomUsers(sid, "guests"));
    }
}
