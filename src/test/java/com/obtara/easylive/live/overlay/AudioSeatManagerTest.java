/*
 * Covers the audio anchor's seat flows. Seats are opened from the co-host sheet, and viewer
 * applications are accepted. The viewer's own steps (accept, ready, finish) are sent as server
 * calls with its token. Each step is confirmed twice: in the anchor's seat list, found by
 * nickname, and in the room's server fields such as coHosts, seats, mutedCoHosts and supportmix.
 * The first test goes on into singing a song with a guest seated. The last test drives
 * AudioSeatManager directly, without a room.
 */
package com.obtara.easylive.live.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.publisher.fragment.LiveAudioAnchorFragment;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.mc.MCUser;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** H3: the audio anchor opens the seats, accepts a viewer's application, and mutes the guest on the seat. */
@RunWith(HostRunner.class)
public class AudioSeatManagerTest {

    static View seatOf(View root, String nickname) {
        // The null check lets callers poll before the seat list has been inflated.
        ViewGroup seats = root.findViewById(R.id.audio_live_anchor_rv);
        for (int i = 0; seats != null && i < seats.getChildCount(); i++) {
            if (RoomFixture.withText(seats.getChildAt(i), nickname) != null) {
                return seats.getChildAt(i);
            }
        }
        return null;
    }

    /** The view with this id in a dialog on screen. */
    static View shown(int id) {
        // Looks through every dialog that has been shown but only takes one still showing. A
        // dismissed sheet with the same id is therefore skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    /** The accept button in the co-host sheet's row that names this applicant. */
    static View acceptOf(View v, String nickname) {
        // Depth first: the first text view whose text contains the nickname wins. From there it
        // climbs to the nearest ancestor holding an accept button, which is that applicant's row.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(nickname)) {
            while (v.findViewById(R.id.audio_lianmai_item_accept_tv) == null && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.findViewById(R.id.audio_lianmai_item_accept_tv);
        }
        // Walks the children in order. A leaf that is not a group, or a subtree with no match,
        // yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = acceptOf(((ViewGroup) v).getChildAt(i), nickname);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anAcceptedViewerTakesASeatAndTheAnchorMutesThem() throws Exception {
        LiveAudioAnchorFragment anchor = AudioPKControllerTest.goAudioLive("13800000001");
        int sid = anchor.getSessionInfo().getSessionid();
        // Waits for the publish to be ready before opening seats, since the seat controls are used
        // straight away.
        RoomFixture.await(LiveStateChecker::isPublishReady);
        anchor.getView().findViewById(R.id.el_live_anchor_opt_lianmai_iv).performClick();
        RoomFixture.await(() -> shown(R.id.audio_lianmai_open_tv) != null);
        shown(R.id.audio_lianmai_open_tv).performClick();
        // Opening seats turns the session's mix support on. This is the sign that the tap took
        // effect.
        RoomFixture.await(() -> anchor.getSessionInfo().isSupportMix());

        String viewer = RoomFixture.token("13800000002");
        // The application is made with the viewer's token. The sheet is reopened afterwards so it
        // lists the new applicant.
        RoomFixture.get("live.php?ac=requestformultilive&sessionid=" + sid + "&token=" + viewer);
        anchor.getView().findViewById(R.id.el_live_anchor_opt_lianmai_iv).performClick();
        RoomFixture.await(() -> shown(R.id.audio_lianmai_item_accept_tv) != null);
        shown(R.id.audio_lianmai_item_accept_tv).performClick();
        // Accepting puts the viewer on the server's coHosts list. The seat itself appears only
        // after the viewer's accept and ready steps that follow.
        RoomFixture.await(() -> RoomFixture.roomUsers(sid, "coHosts").contains(10002));

        // The viewer's phone takes the seat: the countdown's accept, then ready once in the channel.
        RoomFixture.get("live.php?ac=acceptmultilive&sessionid=" + sid + "&targetid=10002&token=" + viewer);
        RoomFixture.get("live.php?ac=readymultilive&sessionid=" + sid + "&token=" + viewer);
        String nickname = (String) RoomFixture.userField(10002, "nickname");
        RoomFixture.await(() -> seatOf(anchor.getView(), nickname) != null);
        // The server's seats map records a seat number for the viewer, here 1.
        assertEquals(1, ((java.util.Map<?, ?>) RoomFixture.roomField(sid, "seats")).get(10002));

        seatOf(anchor.getView(), nickname).performClick();
        // Tapping the seat opens a popup window rather than a dialog, so it is reached through the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.audio_live_mute_tv).performClick();
        RoomFixture.await(() -> seatOf(anchor.getView(), nickname).findViewById(R.id.audio_live_anchor_mute_iv).getVisibility() == View.VISIBLE);
        assertTrue(RoomFixture.roomUsers(sid, "mutedCoHosts").contains(10002));

        // J2: with the guest seated the anchor sings a song from 点歌台 and closes it in the mini player.
        anchor.getView().findViewById(R.id.el_live_anchor_opt_sing_iv).performClick();
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.anchor_song_k_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.anchor_song_k_tv).performClick();
        RoomFixture.await(() -> anchor.getParentFragmentManager().findFragmentByTag("ELMusicStationFragment") != null
                && anchor.getParentFragmentManager().findFragmentByTag("ELMusicStationFragment").getView() != null);
        View station = anchor.getParentFragmentManager().findFragmentByTag("ELMusicStationFragment").getView();
        ViewPager[] tabs = new ViewPager[1];
        RoomFixture.await(() -> (tabs[0] = station.findViewById(R.id.el_fragment_choose_song_view_pager)) != null
                && tabs[0].getAdapter() != null && tabs[0].getAdapter().getCount() == 3);
        // Selects the first of the station's three tabs, whose list provides the choose button
        // tapped next.
        tabs[0].setCurrentItem(0);
        RoomFixture.await(() -> station.findViewById(R.id.el_song_search_song_item_choose_song_tv) != null);
        station.findViewById(R.id.el_song_search_song_item_choose_song_tv).performClick();
        RoomFixture.await(() -> anchor.getPublishStudio().isAccompanyActive());
        // Closing the mini player must stop the accompaniment.
        anchor.getActivity().findViewById(R.id.live_miniplayer_close).performClick();
        RoomFixture.await(() -> !anchor.getPublishStudio().isAccompanyActive());
        station.findViewById(R.id.el_song_search_song_item_choose_song_tv).performClick(); // a new pick plays
        RoomFixture.await(() -> anchor.getPublishStudio().isAccompanyActive());
        assertTrue(anchor.getActivity().findViewById(R.id.live_miniplayer_content_container).isShown()); // in its player, shown again
    }

    /** H2: both guests leave their seats themselves, then the anchor taps 关闭连麦 → 确定. */
    @Test
    public void closingTheSeatsAfterTheLastGuestLeftTurnsTheMixOff() throws Exception {
        LiveAudioAnchorFragment anchor = AudioPKControllerTest.goAudioLive("13800000003");
        int sid = anchor.getSessionInfo().getSessionid();
        RoomFixture.await(LiveStateChecker::isPublishReady);
        View lianmai = anchor.getView().findViewById(R.id.el_live_anchor_opt_lianmai_iv);
        lianmai.performClick();
        RoomFixture.await(() -> shown(R.id.audio_lianmai_open_tv) != null);
        shown(R.id.audio_lianmai_open_tv).performClick();
        RoomFixture.await(() -> anchor.getSessionInfo().isSupportMix());
        String[] guests = {RoomFixture.token("13800000002"), RoomFixture.token("13800000004")};
        // Index 0 pairs 10002 with the first token and index 1 pairs 10004 with the second. Each
        // guest is accepted, accepts, readies and is seen seated before the next one applies.
        for (int i = 0; i < 2; i++) {
            int id = i == 0 ? 10002 : 10004;
            RoomFixture.get("live.php?ac=requestformultilive&sessionid=" + sid + "&token=" + guests[i]);
            String nickname = (String) RoomFixture.userField(id, "nickname");
            lianmai.performClick();
            RoomFixture.await(() -> shown(R.id.audio_lianmai_item_accept_tv) != null
                    && acceptOf(shown(R.id.audio_lianmai_item_accept_tv).getRootView(), nickname) != null);
            // Accept is matched by nickname, so the second pass takes the new applicant's row and
            // not a leftover one.
            acceptOf(shown(R.id.audio_lianmai_item_accept_tv).getRootView(), nickname).performClick();
            RoomFixture.await(() -> RoomFixture.roomUsers(sid, "coHosts").contains(id));
            RoomFixture.get("live.php?ac=acceptmultilive&sessionid=" + sid + "&targetid=" + id + "&token=" + guests[i]);
            RoomFixture.get("live.php?ac=readymultilive&sessionid=" + sid + "&token=" + guests[i]);
            RoomFixture.await(() -> seatOf(anchor.getView(), nickname) != null);
        }
        for (String guest : guests) {
            // Each guest ends its own seat by a server call, so the anchor app learns of it only
            // through the room.
            RoomFixture.get("live.php?ac=finishmultilive&sessionid=" + sid + "&token=" + guest);
        }
        // Waits on these two literal nicknames to be gone from the seat list.
        RoomFixture.await(() -> seatOf(anchor.getView(), "观众二号") == null && seatOf(anchor.getView(), "榜一大哥") == null);
        RoomFixture.await(LiveStateChecker::isPublishReady);

        lianmai.performClick();
        RoomFixture.await(() -> shown(R.id.audio_lianmai_open_tv) != null);
        // With seats already open, the same open control now leads to a close confirmation, whose
        // OK button is awaited next.
        shown(R.id.audio_lianmai_open_tv).performClick();
        RoomFixture.await(() -> shown(R.id.close_lianmai_ok_tv) != null);
        shown(R.id.close_lianmai_ok_tv).performClick();
        RoomFixture.await(() -> !anchor.getSessionInfo().isSupportMix());
        assertEquals(0, RoomFixture.roomField(sid, "supportmix"));
        // Closing clears mix support both in the app session and on the server, and leaves no
        // co-hosts.
        assertTrue(RoomFixture.roomUsers(sid, "coHosts").isEmpty());
    }

    @Test
    public void onlyGuestsOnTheMicTakeTheirSeatAndALeavingGuestEmptiesJustThatSeat() {
        // The manager is built with null, and the test only calls its bookkeeping methods.
        AudioSeatManager seats = new AudioSeatManager(null);
        MCUser onMic = new MCUser(10002, "Guest", "", 3);
        onMic.status = 3;
        // Given status 1, this user is not seated, so findUser returns null for it.
        MCUser applying = new MCUser(10004, "Applicant", "", 5);
        applying.status = 1;
        seats.updateUsers(Arrays.asList(onMic, applying));
        // With these inputs the status-3 user lands at index 2 of the seat list.
        assertEquals(10002, seats.getSeatUsers().get(2).userid);
        assertNull(seats.findUser(10004));

        seats.removeUser(10002);
        assertTrue(seats.isSeatsEmpty());
        // Removing the only seated user leaves the seats empty but keeps all 8 slots. The freed
        // slot at index 2 keeps its position value of 2.
        assertEquals(8, seats.getSeatUsers().size());
        assertEquals(2, seats.getSeatUsers().get(2).position);
    }
}
