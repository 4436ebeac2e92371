/*
 * Exercises PK matches between two live rooms end to end: each scenario opens rooms and sends
 * requestpkmatch, sendgift, endpk or giveuppk through RoomFixture, then waits until the screen's
 * EasyLivePKView reflects the result. viewerInPk is the shared setup: it puts viewer 10002 into
 * the caller's room and matches that room with anchor 10003's room. find is the depth-first view
 * search every scenario uses to locate views by class. The anchor-side scenario instead goes live
 * through LivePrepareActivityTest.goLive and matches the app's own session. Scores are read from
 * the content descriptions of the two sides' frames.
 */
package com.obtara.easylive.live.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obtara.easylive.live.pk.PkPunishPropPopup;
import com.obtara.easylive.live.publish.AnchorToolsTest;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivityTest;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.view.EasyLivePKView;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.LiveViewerActivityExtForTortavio;
import com.obtara.easylive.special.global.UserSession;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** I1: two open rooms matched for a PK; a viewer of one room sees the scores and the winner; the app's anchor sees the divider of the compete screen. */
@RunWith(HostRunner.class)
public class PkControllerTest {

    /**
     * Depth-first, pre-order search: returns v itself when it is of the type, else the first match
     * among its children in child order, or null when the subtree holds none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Viewer 10002 in anchor 10001's room mine, matched with anchor 10003's room: the viewer's PK view. */
    static EasyLivePKView viewerInPk(int mine) throws Exception {
        // The caller must already have opened room mine for anchor 10001; this opens the opponent
        // room, then signs in viewer 10002, so the room below is entered as that viewer.
        RoomFixture.openRoom("13800000003");
        RoomFixture.login("13800000002");
        SessionInfo session = new SessionInfo();
        session.setSessionid(mine);
        session.setAnchorid(10001);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The redirect starts the viewer screen from a bare activity; nextStarted takes the intent
        // it fired, so Robolectric can build the LiveViewerActivity it asked for.
        LiveViewerActivityExtForTortavio.redirectToLiveRoom(new ElRedirectLiveRoomRequest.Builder(from, session).build());
        LiveViewerActivity room = Robolectric.buildActivity(LiveViewerActivity.class,
                RoomFixture.nextStarted(from, LiveViewerActivity.class)).setup().get();
        View root = room.getWindow().getDecorView();
        RoomFixture.poll(() -> RoomFixture.roomUsers(mine, "audience").contains(10002), 100, 30000); // as in enterRoom: the join may come by the socket's retry

        // Both anchors ask for a match, and the wait below follows both requests, since the
        // pairing needs the second one.
        RoomFixture.get("live.php?ac=requestpkmatch&token=" + RoomFixture.token("13800000001"));
        RoomFixture.get("live.php?ac=requestpkmatch&token=" + RoomFixture.token("13800000003"));
        // find runs again inside the predicate because the PK view can be added to the hierarchy
        // after the room was built.
        RoomFixture.await(() -> find(root, EasyLivePKView.class) != null && find(root, EasyLivePKView.class).getVisibility() == View.VISIBLE);
        return find(root, EasyLivePKView.class);
    }

    /**
     * Two of gift 3 from the viewer are expected to put 200.0 on this room's side, pk_host_fl,
     * while the opponent's side reads a value ending in 0.0; ending the PK then appends an
     * ImageView to the host frame whose drawable must come from el_pk_win.
     */
    @Test
    public void giftsScoreForTheirRoomAndTheEndShowsTheWinner() throws Exception {
        int mine = RoomFixture.openRoom("13800000001");
        EasyLivePKView pk = viewerInPk(mine);
        String a = RoomFixture.token("13800000001");

        RoomFixture.get("live.php?ac=sendgift&giftid=3&giftnum=2&sessionid=" + mine + "&token=" + RoomFixture.token("13800000002"));
        View host = pk.findViewById(R.id.pk_host_fl);
        RoomFixture.await(() -> String.valueOf(host.getContentDescription()).endsWith("200.0"));
        assertTrue(String.valueOf(pk.findViewById(R.id.pk_anchor_fl).getContentDescription()).endsWith("0.0"));

        RoomFixture.get("live.php?ac=endpk&token=" + a);
        // The result badge is taken to be the host frame's last child, so the wait holds until an
        // ImageView sits in that place.
        RoomFixture.await(() -> ((ViewGroup) host).getChildCount() > 0
                && ((ViewGroup) host).getChildAt(((ViewGroup) host).getChildCount() - 1) instanceof ImageView);
        ImageView result = (ImageView) ((ViewGroup) host).getChildAt(((ViewGroup) host).getChildCount() - 1);
        // The shadow records which resource the drawable was created from, so the check compares
        // resource ids rather than images.
        assertEquals(R.drawable.el_pk_win, shadowOf(result.getDrawable()).getCreatedFromResId());
    }

    /**
     * The offer lists three props while the popup has six choice buttons; the fourth button has no
     * prop behind it, so after tapping it and pressing use the popup is expected to stay open.
     */
    @Test
    public void theWinnersTopSenderCanPickOnlyAnOfferedPunishment() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        // the offer as the server sends it: three props for six buttons
        room.onPKPunish(new Gson().fromJson("{\"type\":\"pkpunishpropmsg\",\"userid\":10002,\"expire\":30,\"proplist\":"
                + "[{\"propid\":1,\"name\":\"兔耳朵\"},{\"propid\":2,\"name\":\"猪鼻子\"},{\"propid\":3,\"name\":\"小丑脸\"}]}", PKPunishPropMsg.class));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PkPunishPropPopup && popup.isShowing());

        View fourth = popup.getContentView().findViewById(R.id.el_pk_mvp_select_text4);
        AnchorToolsTest.tap(fourth, 1, 1);
        // Runs the main-thread work the tap queued before the use button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        popup.getContentView().findViewById(R.id.pk_punish_prop_popwindow_use_btn).performClick();
        assertTrue(popup.isShowing());
    }

    /**
     * Here the PK is on the anchor's publish screen: its own session, taken from UserSession, is
     * matched against anchor 10003's room, and the divider must turn visible with a running
     * AnimationDrawable as its background.
     */
    @Test
    public void theAnchorsCompeteScreenShowsTheScoreDivider() throws Exception {
        LivePublishActivity publish = Robolectric.buildActivity(LivePublishActivity.class, LivePrepareActivityTest.goLive("PK")).setup().get();
        RoomFixture.await(() -> publish.getSessionInfo() != null);
        RoomFixture.awaitSocketJoined(publish.getSessionInfo().getSessionid());
        RoomFixture.openRoom("13800000003");
        RoomFixture.get("live.php?ac=requestpkmatch&token=" + UserSession.getCurrentUser().getToken()); // the app's own session
        RoomFixture.get("live.php?ac=requestpkmatch&token=" + RoomFixture.token("13800000003"));
        View root = publish.getWindow().getDecorView();
        RoomFixture.await(() -> find(root, EasyLivePKView.class) != null && find(root, EasyLivePKView.class).getVisibility() == View.VISIBLE);
        View divider = find(root, EasyLivePKView.class).findViewById(R.id.el_pk_screen_divider_iv);
        // The poll moves the clock in 1000 ms steps for up to 20000 ms.
        RoomFixture.poll(() -> divider.getVisibility() == View.VISIBLE && divider.getBackground() instanceof AnimationDrawable
                && ((AnimationDrawable) divider.getBackground()).isRunning(), 1000, 20000); // the stage begins 30 s into the PK
    }

    /**
     * One gift 1 is sent before the match and two of gift 3 during it; the contribution list is
     * expected to hold a single row, the viewer's, with a value ending in 200, so only what was
     * given during the PK counts.
     */
    @Test
    public void theContributionListShowsWhatEachSenderGaveDuringThePk() throws Exception {
        int mine = RoomFixture.openRoom("13800000001");
        RoomFixture.get("live.php?ac=sendgift&giftid=1&giftnum=1&sessionid=" + mine + "&token=" + RoomFixture.token("13800000002"));
        EasyLivePKView pk = viewerInPk(mine);
        RoomFixture.get("live.php?ac=sendgift&giftid=3&giftnum=2&sessionid=" + mine + "&token=" + RoomFixture.token("13800000002"));
        RoomFixture.await(() -> String.valueOf(pk.findViewById(R.id.pk_host_fl).getContentDescription()).endsWith("200.0"));

        pk.findViewById(R.id.el_pk_viewer_rank_empty_left).performClick();
        FragmentManager fm = ((FragmentActivity) pk.getContext()).getSupportFragmentManager();
        // A one-element array lets the lambda hand back the RecyclerView it found, which a local
        // variable could not.
        RecyclerView[] list = new RecyclerView[1];
        RoomFixture.await(() -> fm.findFragmentByTag("pkContributionListDialogFragment") != null
                && (list[0] = find(fm.findFragmentByTag("pkContributionListDialogFragment").getView(), RecyclerView.class)) != null && list[0].getChildCount() > 0);
        assertEquals(1, list[0].getChildCount());
        assertTrue(((TextView) list[0].findViewById(R.id.el_pk_contribution_list_dialog_tv_nickname)).getText().toString().startsWith("观众"));
        assertTrue(((TextView) list[0].findViewById(R.id.el_pk_contribution_list_dialog_tv_pk_value)).getText().toString().endsWith("200"));
    }

    /**
     * Anchor 10003 gives up the PK named by this room's pkid field; the viewer's PK view must then
     * be detached and the chat must carry the message naming anchor 10001's side as the winner.
     */
    @Test
    public void theOtherAnchorGivingUpEndsThePkInBothRoomsWithThisRoomTheWinner() throws Exception {
        int mine = RoomFixture.openRoom("13800000001");
        EasyLivePKView pk = viewerInPk(mine);
        RoomFixture.get("live.php?ac=giveuppk&pkid=" + RoomFixture.roomField(mine, "pkid") + "&token=" + RoomFixture.token("13800000003"));

        LiveViewerActivity room = (LiveViewerActivity) pk.getContext();
        RoomFixture.await(() -> pk.getParent() == null && room.viewerFragment.chatMessageHandler.getMessages().stream()
                .anyMatch(m -> String.valueOf(m.getMsgbody()).endsWith("主播一号获得本场胜利")));
        // Both anchors' status must read 1 afterwards, so the give-up is shown to reach both rooms
        // and not only the viewer's.
        assertTrue(AudioPKControllerTest.status(10001) == 1 && AudioPKControllerTest.status(10003) == 1);
    }
}
