/*
 * Exercises the anchor's audio PK flows against the fixture server: inviting a chosen anchor,
 * matching, stopping from the status dialog, and an unanswered match. It also covers the refresh
 * tabs' error path and how the restart dialog behaves across stop and destroy. goAudioLive puts
 * the app's anchor live in an audio room. The other anchor acts only through server calls made
 * with its token, and the server's per-anchor status decides when each step is done. tapPk and
 * shown are shared with the other overlay tests.
 */
package com.obtara.easylive.live.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.fragment.ELAudioPKDialogFragment;
import com.obtara.easylive.live.fragment.ELAudioPKStatusDialogFragment;
import com.obtara.easylive.live.fragment.ELAudioPKStopDialogFragment;
import com.obtara.easylive.live.fragment.ELLaunchPKFragment;
import com.obtara.easylive.live.fragment.ELReceivePKFragment;
import com.obtara.easylive.live.pk.audiopk.ELAudioPKRestartDialogFragment;
import com.obtara.easylive.live.pk.audiopk.ELAudioPkNoUserMatchFragment;
import com.obtara.easylive.live.pk.audiopk.ELAudioPkPanelView;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivity;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivityTest;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.publisher.fragment.LiveAudioAnchorFragment;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.global.UserSession;
import com.tortavio.R;
import com.tortavio.easylive.songstudio.PublishConfig;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** I2: an audio PK launched from one anchor's PK dialog and accepted by the other anchor. */
@RunWith(HostRunner.class)
public class AudioPKControllerTest {

    /** The app's anchor goes live in an audio room through the prepare screen. */
    public static LiveAudioAnchorFragment goAudioLive(String phone) {
        // Signs in first, because the prepare screen starts the live as whoever is signed in.
        LivePrepareActivityTest.signIn(phone);
        // The prepare intent carries live type 2, and the publish activity is then built from the
        // intent that launch returns.
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), LivePrepareActivity.class).putExtra("extra_live_type", 2);
        LivePublishActivity publish = Robolectric.buildActivity(LivePublishActivity.class,
                LivePrepareActivityTest.launch(audio, "Voices")).setup().get();
        // Waits until the publish component is the audio anchor fragment, has a view, and a
        // session exists. Only then are its buttons and session id usable.
        RoomFixture.await(() -> publish.getSupportFragmentManager().findFragmentByTag("publish_component") instanceof LiveAudioAnchorFragment
                && publish.getSupportFragmentManager().findFragmentByTag("publish_component").getView() != null
                && publish.getSessionInfo() != null);
        RoomFixture.awaitSocketJoined(publish.getSessionInfo().getSessionid()); // the PK's start and end and the seats come by it
        return (LiveAudioAnchorFragment) publish.getSupportFragmentManager().findFragmentByTag("publish_component");
    }

    static View rowOf(RecyclerView list, String nickname) {
        // Only looks at rows already laid out as children of the list. Callers poll until the
        // wanted row shows up.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.el_launch_pk_item_nickname_tv);
            if (name != null && nickname.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The server's audio PK status of an anchor: 1 free, 3 inviting, 2 in a PK. */
    static int status(int anchorId) {
        try {
            return RoomFixture.get("v2/mars/audiolivestatus?anchorid=" + anchorId).getAsJsonObject("data").get("status").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anInvitationAcceptedByTheOtherAnchorStartsThePkOnBothSides() throws Exception {
        String b = RoomFixture.token("13800000003");
        // The other anchor goes live by a direct server call. Its session id comes from the
        // result's sessionid, so the two rooms' pkid values can be compared later.
        int theirs = RoomFixture.get("live.php?ac=startmylivenew&livetype=2&title=B&token=" + b)
                .getAsJsonObject("result").get("sessionid").getAsInt();
        String nickname = (String) RoomFixture.userField(10003, "nickname");
        LiveAudioAnchorFragment anchor = goAudioLive("13800000001");
        int mine = ((SessionInfo) anchor.getActivity().getIntent().getSerializableExtra("EXTRA_LIVE_SESSION_INFO")).getSessionid();
        assertTrue(PublishConfig.getInstance().audioOnlyPublishing); // the audio live streams its picture asset alone

        tapPk(anchor);
        RoomFixture.await(() -> anchor.getChildFragmentManager().findFragmentByTag(ELAudioPKDialogFragment.class.getSimpleName()) != null);
        ELAudioPKDialogFragment dialog = (ELAudioPKDialogFragment) anchor.getChildFragmentManager()
                .findFragmentByTag(ELAudioPKDialogFragment.class.getSimpleName());
        // A one-slot array carries the list found inside the polling lambda out to the click that
        // follows.
        RecyclerView[] list = new RecyclerView[1];
        // The list lives in the first child fragment of the PK dialog, so it exists only once that
        // page has a view.
        RoomFixture.await(() -> (list[0] = PkControllerTest.find(dialog.getChildFragmentManager().getFragments().get(0).getView(),
                RecyclerView.class)) != null && rowOf(list[0], nickname) != null);
        rowOf(list[0], nickname).findViewById(R.id.el_launch_pk_item_invite_btn_tv).performClick();
        // Status 3 for the app's anchor shows that the server recorded the invitation before the
        // other side accepts.
        RoomFixture.await(() -> status(10001) == 3);

        // The other anchor accepts with its own token. The app learns of it only through the room
        // socket, which is why the panel is awaited.
        RoomFixture.get("v2/mars/pkaccept?anchorid=10003&targetanchorid=10001&status=1&token=" + b);
        ELAudioPkPanelView panel = PkControllerTest.find(anchor.getView(), ELAudioPkPanelView.class);
        RoomFixture.await(() -> panel.getVisibility() == View.VISIBLE);
        // Both rooms carry the same pkid, so they joined one PK rather than two separate ones.
        assertEquals(RoomFixture.roomField(mine, "pkid"), RoomFixture.roomField(theirs, "pkid"));
        assertEquals(2, status(10003));
    }

    @Test
    public void stoppingFromTheStatusDialogEndsThePkForBothRooms() throws Exception {
        String b = RoomFixture.token("13800000003");
        RoomFixture.get("live.php?ac=startmylivenew&livetype=2&title=B&token=" + b);
        LiveAudioAnchorFragment anchor = goAudioLive("13800000001");
        // Both anchors ask the server to match, the other one first. The server pairs them, and
        // the PK starts without any dialog.
        RoomFixture.get("v2/mars/pkmatch?token=" + b);
        RoomFixture.get("v2/mars/pkmatch?token=" + UserSession.getCurrentUser().getToken());
        ELAudioPkPanelView panel = PkControllerTest.find(anchor.getView(), ELAudioPkPanelView.class);
        RoomFixture.await(() -> panel.getVisibility() == View.VISIBLE);

        tapPk(anchor);
        RoomFixture.await(() -> shown(anchor, ELAudioPKStatusDialogFragment.class) != null);
        shown(anchor, ELAudioPKStatusDialogFragment.class).findViewById(R.id.el_audio_pk_status_cancel_btn_tv).performClick();
        RoomFixture.await(() -> shown(anchor, ELAudioPKStopDialogFragment.class) != null);
        shown(anchor, ELAudioPKStopDialogFragment.class).findViewById(R.id.el_audio_pk_stop_confirm_btn_tv).performClick();
        // Stopping must free both anchors on the server, not just the one who tapped.
        RoomFixture.await(() -> status(10001) == 1 && status(10003) == 1);
        View tie = anchor.getView().findViewById(R.id.el_audio_pk_result_tie_iv);
        RoomFixture.await(() -> tie.isShown());
    }

    @Test
    public void aMatchNobodyTakesOffersTheLiveAnchorsToInvite() throws Exception {
        RoomFixture.get("live.php?ac=startmylivenew&livetype=2&title=B&token=" + RoomFixture.token("13800000003"));
        LiveAudioAnchorFragment anchor = goAudioLive("13800000001");
        Object store = RoomFixture.call("store");
        // The store is fixture state shared across tests. A zero match time makes the random match
        // end at once with nobody found, and the finally block puts back 60 so later matches are
        // not cut short.
        RoomFixture.setField(store, "pkMatchSeconds", 0);
        try {
            tapPk(anchor);
            RoomFixture.await(() -> shown(anchor, ELAudioPKDialogFragment.class) != null
                    && shown(anchor, ELAudioPKDialogFragment.class).findViewById(R.id.el_launch_pk_random_invite_btn_tv) != null);
            shown(anchor, ELAudioPKDialogFragment.class).findViewById(R.id.el_launch_pk_random_invite_btn_tv).performClick();
            RoomFixture.await(() -> shown(anchor, ELAudioPkNoUserMatchFragment.class) != null
                    && shown(anchor, ELAudioPkNoUserMatchFragment.class).findViewById(R.id.el_pk_no_user_match_item_nickname_tv) != null);
        } finally {
            RoomFixture.setField(store, "pkMatchSeconds", 60);
        }
        TextView name = shown(anchor, ELAudioPkNoUserMatchFragment.class).findViewById(R.id.el_pk_no_user_match_item_nickname_tv);
        // The no-match page offers the other live anchor by name, read from the server's record of
        // that anchor.
        assertEquals(RoomFixture.userField(10003, "nickname"), name.getText().toString());
    }

    @Test
    public void aRefreshTheServerRefusesStillStopsTheSpinner() {
        SessionInfo session = new SessionInfo();
        session.setAnchorid(10001);
        Bundle args = new Bundle();
        args.putSerializable("arguments_session_info", session);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The tab is built with the session under arguments_session_info and committed with
        // commitNow, so its view exists on the next line.
        ELReceivePKFragment tab = (ELReceivePKFragment) Fragment.instantiate(activity, ELReceivePKFragment.class.getName(), args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        PullToRefreshView list = tab.getView().findViewById(R.id.el_receive_pk_pull_to_refresh_view);
        // The spinner is turned on by hand, so the test shows the error answer is what turns it
        // off.
        list.setRefreshing(true);
        tab.onRefresh(); // nobody is signed in, so the server answers with an error
        RoomFixture.await(() -> !list.isRefreshing());
    }

    @Test
    public void aLaunchTabRefreshTheServerRefusesStillStopsTheSpinner() {
        SessionInfo session = new SessionInfo();
        session.setAnchorid(10001);
        Bundle args = new Bundle();
        args.putSerializable("arguments_session_info", session);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ELLaunchPKFragment tab = (ELLaunchPKFragment) Fragment.instantiate(activity, ELLaunchPKFragment.class.getName(), args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        PullToRefreshView list = tab.getView().findViewById(R.id.el_launch_pk_pull_to_refresh_view);
        list.setRefreshing(true);
        tab.onRefresh(); // nobody is signed in, so the server answers with an error
        RoomFixture.await(() -> !list.isRefreshing());
    }

    /** The anchor puts the app in the background while the restart dialog counts down: it closes, and coming back works. */
    @Test
    public void theRestartCountdownEndingInTheBackgroundClosesTheDialog() {
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        ELAudioPKRestartDialogFragment.newInstance(10001, 10002).show(room.get().getSupportFragmentManager(), "restart");
        shadowOf(Looper.getMainLooper()).idle();
        // The state is saved before the stop, so any fragment change made while stopped happens
        // after the state was saved.
        room.pause().saveInstanceState(new Bundle()).stop();
        // Advances the stopped activity's main looper by 11 seconds, so delayed messages the
        // dialog posted run while it is in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        room.start().resume();
        // After coming back, the dialog is gone from the fragment manager.
        assertNull(room.get().getSupportFragmentManager().findFragmentByTag("restart"));
    }

    /** The anchor leaves the room while the restart dialog is still up. */
    @Test
    public void leavingTheRoomWhileTheRestartDialogIsUpClosesIt() {
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        ELAudioPKRestartDialogFragment.newInstance(10001, 10002).show(room.get().getSupportFragmentManager(), "restart");
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is destroyed with the dialog still shown. The test has no assert: it passes
        // if the later looper time runs without an exception.
        room.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    /** The anchor closes the restart dialog and puts the app in the background before the server answers. */
    @Test
    public void aCloseAnsweredInTheBackgroundClosesTheRestartDialog() {
        LivePrepareActivityTest.signIn("13800000001");
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        ELAudioPKRestartDialogFragment dialog = ELAudioPKRestartDialogFragment.newInstance(10001, 10002);
        dialog.show(room.get().getSupportFragmentManager(), "restart");
        shadowOf(Looper.getMainLooper()).idle();
        room.pause().saveInstanceState(new Bundle()).stop();
        // The close tap is made while the activity is stopped with its state saved. The server's
        // answer arrives in that state, and the test waits for the dialog to be removed.
        dialog.getView().findViewById(R.id.el_audio_pk_restart_dialog_close).performClick();
        RoomFixture.await(() -> room.get().getSupportFragmentManager().findFragmentByTag("restart") == null);
    }

    static void tapPk(Fragment anchor) throws Exception {
        // Clears the fixture's record of the last tap, so this click is not dropped as a repeat of
        // an earlier one.
        RoomFixture.clearLastTap();
        anchor.getView().findViewById(R.id.el_live_anchor_opt_pk_iv).performClick();
    }

    static View shown(Fragment host, Class<? extends DialogFragment> type) {
        Fragment f = host.getChildFragmentManager().findFragmentByTag(type.getSimpleName());
        // Returns a view only for a resumed dialog fragment found under its class's simple name. A
        // fragment that is added but not yet resumed counts as not shown, so callers keep polling.
        return f == null || !f.isResumed() ? null : f.getView();
    }
}
