/*
 * Opens a room with sessionidtype=1 as the anchor by a direct server call. It then signs the app
 * in as a second user and follows the live link through SessionRedirectActivity, which for this
 * room must start LiveMicActivity. Tapping the apply button must leave the server's mic queue
 * holding exactly that user.
 */
package com.obtara.easylive.live.receiver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.special.session.SessionRedirectActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** H1: a viewer opens a mic-queue room from its link and applies for the mic. */
@RunWith(HostRunner.class)
public class LiveMicActivityTest {

    @Test
    public void aViewerAppliesForTheMicAndJoinsTheQueue() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Unlike RoomFixture.openRoom, this call passes sessionidtype=1; the nextStarted check
        // below requires the link to lead to LiveMicActivity for such a room.
        int sid = RoomFixture.get("live.php?ac=startmylivenew&livetype=1&sessionidtype=1&title=Mic&token=" + RoomFixture.token("13800000001"))
                .getAsJsonObject("result").get("sessionid").getAsInt();
        // The app is signed in as the viewer before the link is handled, so the apply goes out as
        // that user.
        RoomFixture.login("13800000002");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.obtara.easylive.special.common.SchemeRouter.handleUrl(from, "xiaochangmars://?ac=live&sid=" + sid);
        Activity trampoline = Robolectric.buildActivity(SessionRedirectActivity.class,
                RoomFixture.nextStarted(from, SessionRedirectActivity.class)).setup().get();
        Intent intent = RoomFixture.nextStarted(trampoline, LiveMicActivity.class);
        LiveMicActivity room = Robolectric.buildActivity(LiveMicActivity.class, intent).setup().get();
        // The mic fragment's viewer layer shows the apply button.
        RoomFixture.await(() -> room.findViewById(R.id.live_rank_img) != null && room.findViewById(R.id.live_rank_img).isShown());
        room.findViewById(R.id.live_rank_img).performClick();
        // The queue is read as a copy under the store's lock; the equality rules out a duplicate
        // or another user, e.g. a second apply adding 10002 twice.
        RoomFixture.await(() -> RoomFixture.roomUsers(sid, "micQueue").contains(10002));
        assertEquals(Collections.singletonList(10002), RoomFixture.roomUsers(sid, "micQueue"));
    }
}
