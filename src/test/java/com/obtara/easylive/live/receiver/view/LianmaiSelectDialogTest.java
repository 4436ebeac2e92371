/*
 * Covers the video co-host link from both sides. tap climbs from a view to the nearest ancestor
 * with a click listener, so text found inside a menu row can be clicked. calledUp enables
 * multi-live, has the viewer apply for a video link from the more sheet, has the anchor accept
 * over HTTP, and returns the countdown dialog once it shows accept. The first two tests refuse or
 * accept in that dialog and check the room's co-host lists; the third drives the anchor's own
 * applicants dialog from a live publish activity.
 */
package com.obtara.easylive.live.receiver.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.obtara.easylive.live.multiuserlive.ELMultiUserLiveControllerTest;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivityTest;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.publisher.view.AnchorLianmaiApplicantsDialog;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** H2: a viewer applies for a video co-host link and the anchor calls them up; in the countdown the viewer refuses, or accepts and joins the link. */
@RunWith(HostRunner.class)
public class LianmaiSelectDialogTest {

    static void tap(View v) {
        // The climb stops at a parent that is not a View, so a view with no listening ancestor is
        // clicked itself.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The viewer applies from the more sheet and the anchor calls them up: the countdown dialog. */
    static Dialog calledUp(LiveViewerActivity room, String anchor) throws Exception {
        int sid = room.getSessionInfo().getSessionid();
        RoomFixture.get("v2/mars/enablemultilive?livetype=1&sessionid=" + sid + "&token=" + anchor);
        // The viewer's session must report mix support before the more sheet is opened.
        RoomFixture.await(() -> room.getSessionInfo().isSupportMix());

        room.findViewById(R.id.live_viewer_opt_more).performClick();
        String micItem = room.getString(R.string.el_opt_mic_connect);
        // Waits until the latest dialog is the more sheet holding the mic item; the item is then
        // clicked through tap, which reaches the row's listener.
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null
                && RoomFixture.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), micItem) != null);
        tap(RoomFixture.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), micItem));
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() instanceof LianmaiSelectDialog);
        // Choosing video in the select dialog sends the application, after which the server's
        // request list must hold the viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.el_lianmai_pop_video_tv).performClick();
        RoomFixture.await(() -> RoomFixture.roomUsers(sid, "coHostRequests").contains(10002));

        // The anchor's accept puts the viewer into coHosts, checked below, and brings up the
        // viewer's countdown dialog with its accept button.
        RoomFixture.get("live.php?ac=acceptmultilive&sessionid=" + sid + "&targetid=10002&token=" + anchor);
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.viewer_lianmai_button_accept) != null);
        assertTrue(RoomFixture.roomUsers(sid, "coHosts").contains(10002));
        // The latest dialog is returned: the countdown holding the accept and refuse buttons.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCalledUpViewerWhoRefusesInTheCountdownGivesUpTheSeat() throws Exception {
        // Camera and microphone are both granted before entering, for the video link.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        int sid = room.getSessionInfo().getSessionid();
        Dialog countdown = calledUp(room, RoomFixture.token("13800000001"));
        countdown.findViewById(R.id.viewer_lianmai_button_injuct).performClick();
        // Refusing must empty coHosts and close the countdown.
        RoomFixture.await(() -> RoomFixture.roomUsers(sid, "coHosts").isEmpty());
        assertFalse(countdown.isShowing());
    }

    @Test
    public void aViewerWhoAcceptsJoinsTheLinkAndTheAnchorsConsoleShowsThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        int sid = room.getSessionInfo().getSessionid();
        String anchor = RoomFixture.token("13800000001");
        calledUp(room, anchor).findViewById(R.id.viewer_lianmai_button_accept).performClick();

        // Accepting moves the viewer into coHostsLinked, and the viewer's side of the Agora
        // channel must then be active.
        RoomFixture.await(() -> RoomFixture.roomUsers(sid, "coHostsLinked").contains(10002));
        assertTrue(room.viewerFragment.isAgoraChannelActive());
        JsonObject console = RoomFixture.get("live.php?ac=getmultilivelist&sessionid=" + sid + "&token=" + anchor);
        // The anchor's multi-live list, fetched with its token, must hold the viewer as its first
        // entry.
        assertEquals(10002, console.getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject().get("userid").getAsInt());
    }

    /** The video anchor accepts an applicant from its own dialog: with its side of the channel joined, the viewer stays its co-host and the dialog lists them as connected; once the co-host joins the channel, the anchor's screen shows them connecting. */
    @Test
    public void theAnchorKeepsTheCoHostItAcceptsOnceItsChannelIsJoined() throws Exception {
        // Here the anchor is a live publish activity built from LivePrepareActivityTest.goLive
        // with the title Link.
        ActivityController<LivePublishActivity> studio = Robolectric.buildActivity(LivePublishActivity.class, LivePrepareActivityTest.goLive("Link")).setup();
        int sid = ELMultiUserLiveControllerTest.sessionOf(studio);
        RoomFixture.awaitSocketJoined(sid);
        // The socket join and publish readiness are awaited before the link switch is touched.
        RoomFixture.await(LiveStateChecker::isPublishReady);
        studio.get().findViewById(R.id.el_live_anchor_opt_lianmai_iv).performClick();
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() instanceof AnchorLianmaiApplicantsDialog);
        // The switch in the applicants dialog turns multi-live on; the session's mix support
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.el_anchor_video_room_lianmai_swtich).performClick();
        RoomFixture.await(() -> studio.get().getSessionInfo().isSupportMix());
        // The viewer applies over HTTP, so the applicants dialog opened next lists them with a
        // follow button.
        RoomFixture.get("live.php?ac=requestformultilive&type=2&sessionid=" + sid + "&token=" + RoomFixture.token("13800000002"));

        studio.get().findViewById(R.id.el_live_anchor_opt_lianmai_iv).performClick();
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() instanceof AnchorLianmaiApplicantsDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_follow) != null);
        Dialog applicants = ShadowDialog.getLatestDialog();
        applicants.findViewById(R.id.button_follow).performClick();
        // The checker must report publishing as blocked once the anchor accepts.
        RoomFixture.await(LiveStateChecker::isPublishBlocked);

        studio.get().findViewById(R.id.el_live_anchor_opt_lianmai_iv).performClick();
        String connected = studio.get().getString(R.string.el_button_anchor_connect);
        // A new dialog instance must show the connected label, which marks the applicant as
        // connected.
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != applicants
                && RoomFixture.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), connected) != null);
        // The server keeps exactly one co-host, the accepted viewer.
        assertEquals(Collections.singletonList(10002), RoomFixture.roomUsers(sid, "coHosts"));
        ShadowDialog.getLatestDialog().dismiss();

        // The viewer reports ready with its own token; the anchor's wave image must then run its
        // AnimationDrawable.
        RoomFixture.get("live.php?ac=readymultilive&sessionid=" + sid + "&token=" + RoomFixture.token("13800000002"));
        RoomFixture.await(() -> studio.get().findViewById(R.id.lianmai_wave_img) != null
                && ((ImageView) studio.get().findViewById(R.id.lianmai_wave_img)).getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) ((ImageView) studio.get().findViewById(R.id.lianmai_wave_img)).getDrawable()).isRunning());
        // Ends the anchor's live through the controller test's helper.
        ELMultiUserLiveControllerTest.endLive(studio);
    }
}
