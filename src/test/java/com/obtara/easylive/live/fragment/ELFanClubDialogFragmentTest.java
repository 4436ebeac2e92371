/*
 * A viewer enters the anchor's room, opens the fan club from its button, and waits for the
 * not-joined card with its rights filled in from the server before tapping join. The join is then
 * confirmed twice. First, joinStatus polls the fan info endpoint. Second, the card must switch to
 * the joined view showing the anchor's name, a member count of one, one member head, and the level
 * progress.
 */
package com.obtara.easylive.live.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.special.global.UserSession;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** F1: a viewer opens the anchor's fan club from the room's fan-club button, its rights list holds the server's rights, and joins; the server counts the member and the card turns to the joined view of the club, with the member's level and the next. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ELFanClubDialogFragmentTest {

    private static int joinStatus() {
        try {
            // Queries the fixture's server directly with the signed-in user's token and reads
            // data.joinStatus. Any failure is rethrown as an AssertionError, because the wait's
            // lambda cannot throw checked exceptions.
            return RoomFixture.get("v2/mars/fanssimpleinfo?anchorid=10001&token=" + UserSession.getUserInfo().getToken())
                    .getAsJsonObject("data").get("joinStatus").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aViewerJoinsTheFanClubFromTheRoom() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        // Delay before the tap, as in the other room tests that wait out the app's repeat-tap
        // guard.
        Thread.sleep(900);
        room.viewerFragment.getView().findViewById(R.id.el_live_room_fan_club_iv).performClick();
        // The dialog is added to the viewer fragment's parent manager, not its child manager,
        // under the FansClubDialogFragment tag.
        RoomFixture.await(() -> room.viewerFragment.getParentFragmentManager().findFragmentByTag("FansClubDialogFragment") != null);
        ELFanClubDialogFragment club = (ELFanClubDialogFragment) room.viewerFragment.getParentFragmentManager().findFragmentByTag("FansClubDialogFragment");
        RoomFixture.await(() -> club.getView() != null && club.getView().findViewById(R.id.el_fan_club_not_join_view).getVisibility() == View.VISIBLE);
        // The rights list counts as loaded once a known entry's text appears inside the not-joined
        // view.
        RoomFixture.await(() -> RoomFixture.withText(club.getView().findViewById(R.id.el_fan_club_not_join_view), "粉丝徽章") != null);
        assertEquals("加入粉丝团", ((TextView) club.getView().findViewById(R.id.el_fan_club_not_join_btn_tv)).getText().toString());

        club.getView().findViewById(R.id.el_fan_club_not_join_btn_tv).performClick();
        // The server's count is awaited first, so the card checks follow a confirmed join.
        RoomFixture.await(() -> joinStatus() == 1);
        View joined = club.getView().findViewById(R.id.el_fan_club_joined_view);
        RoomFixture.await(() -> joined.getVisibility() == View.VISIBLE);
        assertEquals(RoomFixture.userField(10001, "nickname"), ((TextView) joined.findViewById(R.id.el_viewer_fan_club_title_tv)).getText().toString());
        assertEquals(room.getString(R.string.el_fan_club_fans_amount, 1), ((TextView) joined.findViewById(R.id.el_anchor_fansclub_num_tv)).getText().toString());
        assertEquals(1, ((ViewGroup) joined.findViewById(R.id.el_anchor_fansclub_head_ll)).getChildCount()); // the one member's head
        assertEquals("1级", ((TextView) joined.findViewById(R.id.el_fan_club_progressbar_current_level_tv)).getText().toString());
        // A new member shows zero progress against 100.
        assertEquals("0/100", ((TextView) joined.findViewById(R.id.el_fan_club_progressbar_value_tv)).getText().toString());
        assertEquals("2级", ((TextView) joined.findViewById(R.id.el_fan_club_progressbar_next_level_tv)).getText().toString()); // the club's top level is above it
    }
}
