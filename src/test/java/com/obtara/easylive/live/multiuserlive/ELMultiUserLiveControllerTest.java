/*
 * Checks seat invitations and applications between an anchor and a viewer through the fixture
 * server, with the app's dialogs as the proof on each side. Server calls made with another
 * account's token stand in for the other phone. The app's side is then read back from the room's
 * server lists, such as guests and interactionApplies. appliedTo sets up the shared state of three
 * tests: a live studio with a pending application and its dialog on screen. Each of those tests
 * must finish with endLive so the next one can go live again.
 */
package com.obtara.easylive.live.multiuserlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obtara.easylive.live.multiuserlive.view.ELMultiUserLiveManagerSettingView;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivityTest;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.model.SessionInfo;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** H4: the anchor invites a viewer to a seat (the viewer's room shows the invitation); a viewer's application reaches the anchor, who accepts it. */
@RunWith(HostRunner.class)
public class ELMultiUserLiveControllerTest {

    @Test
    public void invitedViewerTakesTheSeatByVideo() throws Exception {
        // Camera and microphone are granted up front, so the video choice in the invitation is not
        // held up by a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        int sid = room.getSessionInfo().getSessionid();

        // The invitation is made with the anchor's token. It reaches the viewer's room only as a
        // pushed event, so the dialog is awaited rather than read at once.
        RoomFixture.get("v2/mars/interaction/invite?guest_anchor_id=10002&token=" + RoomFixture.token("13800000001"));
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.el_dialog_multi_invite_video) != null);
        Dialog invite = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.el_dialog_multi_invite_video).performClick();

        // Waits for the seat list to be non-empty first. The assert then checks it holds exactly
        // the invited viewer and no one else.
        RoomFixture.await(() -> !RoomFixture.roomUsers(sid, "guests").isEmpty());
        assertEquals(Collections.singletonList(10002), RoomFixture.roomUsers(sid, "guests"));
    }

    /** The anchor goes live from the app and viewer 10002 applies for a seat: the anchor's request dialog shows. */
    static ActivityController<LivePublishActivity> appliedTo() throws Exception {
        ActivityController<LivePublishActivity> studio = Robolectric.buildActivity(LivePublishActivity.class, LivePrepareActivityTest.goLive("Guests")).setup();
        int sid = sessionOf(studio);
        // Waits until the room's socket has joined. An application sent before that could be
        // missed, and its dialog would never show.
        RoomFixture.awaitSocketJoined(sid);
        RoomFixture.get("v2/mars/interaction/apply?master_anchor_id=10001&guest_anchor_id=10002&type=1&token=" + RoomFixture.token("13800000002"));
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.el_dialog_multi_applied_apply) != null);
        // The pending application must be on the server before the dialog's buttons are tried, so
        // each test starts from the same state.
        assertEquals(Collections.singletonList(10002), RoomFixture.roomUsers(sid, "interactionApplies"));
        return studio;
    }

    /** The anchor ends the live as G2 does (the app allows one live at a time) and the screen goes. */
    public static void endLive(ActivityController<LivePublishActivity> studio) {
        studio.get().onBackPressed();
        // Idling the main looper lets the back press put up its confirm dialog before the dialog
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The activity is destroyed only once publishing has stopped, so the live really ended
        // rather than being torn down mid-stop.
        RoomFixture.await(() -> !LiveStateChecker.isPublishing());
        studio.pause().stop().destroy();
    }

    public static int sessionOf(ActivityController<LivePublishActivity> studio) {
        // Reads the session from the serialized SessionInfo that the launch intent carries under
        // EXTRA_LIVE_SESSION_INFO.
        return ((SessionInfo) studio.getIntent().getSerializableExtra("EXTRA_LIVE_SESSION_INFO")).getSessionid();
    }

    @Test
    public void anAudienceApplicationReachesTheAnchorWhoAcceptsIt() throws Exception {
        ActivityController<LivePublishActivity> studio = appliedTo();
        ShadowDialog.getLatestDialog().findViewById(R.id.el_dialog_multi_applied_apply).performClick();
        RoomFixture.await(() -> RoomFixture.roomUsers(sessionOf(studio), "guests").contains(10002));
        // Accepting moves the viewer from the application list to the guests, so the list of
        // pending applications ends empty.
        assertEquals(Collections.emptyList(), RoomFixture.roomUsers(sessionOf(studio), "interactionApplies"));
        endLive(studio);
    }

    @Test
    public void aRefusedApplicationLeavesTheSeatsEmpty() throws Exception {
        ActivityController<LivePublishActivity> studio = appliedTo();
        ShadowDialog.getLatestDialog().findViewById(R.id.el_dialog_multi_applied_refuse).performClick();
        RoomFixture.await(() -> RoomFixture.roomUsers(sessionOf(studio), "interactionApplies").isEmpty());
        // A refusal clears the application and seats no one.
        assertEquals(Collections.emptyList(), RoomFixture.roomUsers(sessionOf(studio), "guests"));
        endLive(studio);
    }

    /** The anchor taps the multi-user icon of its bottom bar: the manager panel opens on the applicant, pending, to agree or refuse. */
    @Test
    public void theAnchorsIconOpensTheManagerPanelOnTheApplicant() throws Exception {
        ActivityController<LivePublishActivity> studio = appliedTo();
        // The applicant's row is found by the nickname the server holds, not by position in the
        // list.
        String name = (String) RoomFixture.userField(10002, "nickname");
        studio.get().findViewById(R.id.el_live_anchor_opt_multi_ml_iv).performClick();
        // A one-slot array lets the polling lambda hand back the view it found, since the lambda
        // can only capture effectively final locals.
        View[] shown = new View[1];
        RoomFixture.await(() -> {
            shown[0] = RoomFixture.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
            return shown[0] != null && shown[0].getId() == R.id.el_item_multi_ml_user_name;
        });
        View row = shown[0];
        // Climbs from the name text to the nearest ancestor that holds the refuse button, which is
        // the applicant's row.
        while (row.findViewById(R.id.el_item_multi_ml_user_refuse_btn) == null) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.el_item_multi_ml_user_refuse_btn).getVisibility());
        assertTrue(row.findViewById(R.id.el_item_multi_ml_user_acton_btn).isEnabled());
        endLive(studio);
    }

    /** The panel opened on its ready page asks its settings page to show the clear row. */
    @Test
    public void settingsAskedToShowTheClearRowShowIt() {
        // A bare activity is enough here, since the settings view is built and toggled directly,
        // without the manager panel.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ELMultiUserLiveManagerSettingView settings = new ELMultiUserLiveManagerSettingView(activity);
        settings.setClearVisible(true);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.el_multi_clear_layout).getVisibility());
        settings.setClearVisible(false);
        assertEquals(View.GONE, settings.findViewById(R.id.el_multi_clear_layout).getVisibility());
    }
}
