/*
 * Runs a party room from the viewer's side. enterParty opens an audio room with the anchor's
 * login, flags it as a party directly in the server fixture's room store, and enters it as the
 * second user. takeSeat clicks a seat and waits until both the fixture's seat map and the song
 * button agree. The three tests pick and sing a song, lose the seat when the anchor kicks the
 * viewer off the mic, and leave with back, each checking the room's state through seatOf.
 */
package com.obtara.easylive.live.receiver.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.dialog.PartySongDialog;
import com.obtara.easylive.live.song.activitys.SongActivity;
import com.obtara.easylive.model.Song;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** H5: a viewer of a party room takes a seat, which gives them the party song list (until they lose the seat), and sings a song picked there. */
@RunWith(HostRunner.class)
public class LiveAudioPartyFragmentTest {

    /** The anchor opens an audio room marked as a party (islivehouse); the viewer enters it by its link. */
    private static LiveViewerActivity enterParty() throws Exception {
        // Microphone permission is granted up front, before the room is entered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int sid = RoomFixture.openRoom("13800000001", 2);
        // The islivehouse flag is set on the stored room after it opens and before the viewer
        // enters, so the viewer gets the party fragment, as the assert below checks.
        RoomFixture.setField(((java.util.Map<?, ?>) RoomFixture.storeField("rooms")).get(sid), "islivehouse", 1);
        LiveViewerActivity room = RoomFixture.enterRoom(sid, "13800000002");
        assertTrue(room.viewerFragment instanceof LiveAudioPartyFragment);
        return room;
    }

    /** The viewer taps the empty seat at index and waits until the server has seated them. */
    private static View takeSeat(LiveViewerActivity room, int index) {
        ViewGroup[] seats = new ViewGroup[1];
        // A one-element array lets the lambda keep the view it found; the wait needs a child at
        // index in the seat list.
        RoomFixture.await(() -> (seats[0] = room.findViewById(R.id.audio_live_anchor_rv)) != null && seats[0].getChildCount() > index);
        seats[0].getChildAt(index).performClick();
        int sid = room.getSessionInfo().getSessionid();
        // Server seats are 1-based, so index 0 must appear as seat 1 for user 10002.
        RoomFixture.await(() -> Integer.valueOf(index + 1).equals(seatOf(sid, 10002)));
        View song = room.findViewById(R.id.live_viewer_opt_song);
        // The song button must also turn visible, and it is returned so callers can click it.
        RoomFixture.await(() -> song.getVisibility() == View.VISIBLE);
        return song;
    }

    /** The seat (1-based) the server stand-in gives this user in room sid, or null. */
    private static Object seatOf(int sid, int user) {
        try {
            // A checked failure from the reflective read becomes an AssertionError, so the await
            // lambdas can call this.
            return ((java.util.Map<?, ?>) RoomFixture.roomField(sid, "seats")).get(user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aViewerTakesASeatAndSingsASongPickedFromThePartySongList() throws Exception {
        LiveViewerActivity room = enterParty();
        int sid = room.getSessionInfo().getSessionid();
        // Clicking the song button that takeSeat returned opens the song sheet as a child fragment
        // of the party fragment.
        takeSeat(room, 1).performClick();
        LiveAudioPartyFragment party = (LiveAudioPartyFragment) room.viewerFragment;
        PartySongDialog[] sheet = new PartySongDialog[1];
        RoomFixture.await(() -> (sheet[0] = (PartySongDialog) party.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PartySongDialog).findFirst().orElse(null)) != null && sheet[0].getView() != null);

        sheet[0].getView().findViewById(R.id.party_dialog_song_select_tv).performClick();
        Intent pick = RoomFixture.nextStarted(room, SongActivity.class);
        Song song = new Song();
        song.setSongId(502);
        // Song 502 is delivered as the picker's result, as if it had been chosen in SongActivity.
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SongActivity.params1", (Parcelable) song));
        RoomFixture.await(() -> party.songPlayer != null);
        Object state = RoomFixture.roomField(sid, "party");
        // The room's party state must be singing, and its first pick must be song 502, stored as a
        // long.
        assertEquals(true, RoomFixture.field(state, "singing"));
        assertEquals(502L, RoomFixture.field(((java.util.List<?>) RoomFixture.field(state, "picks")).get(0), "songId"));
    }

    @Test
    public void onlyASeatedViewerHasTheSongButton() throws Exception {
        LiveViewerActivity room = enterParty();
        int sid = room.getSessionInfo().getSessionid();
        View song = takeSeat(room, 0);

        // The anchor kicks the viewer off the mic through the server; the song button must then
        // disappear and the seat map drop the user.
        RoomFixture.get("live.php?ac=kickoffmic&sessionid=" + sid + "&anchorid=10001&userid=10002&token=" + RoomFixture.token("13800000001"));
        RoomFixture.await(() -> song.getVisibility() == View.GONE);
        assertNull(seatOf(sid, 10002));
    }

    @Test
    public void backLeavesThePartyAndItsSeat() throws Exception {
        LiveViewerActivity room = enterParty();
        int sid = room.getSessionInfo().getSessionid();
        takeSeat(room, 0);

        // Back must both free the seat on the server and finish the activity.
        room.onBackPressed();
        RoomFixture.await(() -> seatOf(sid, 10002) == null);
        RoomFixture.await(room::isFinishing);
    }
}
