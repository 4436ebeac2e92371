/*
 * Drives the song search screen under Robolectric: one account opens a room, a second account logs
 * in, and the search activity is started from a plain activity and then rebuilt from the intent
 * that start recorded. Each test types a query, presses Enter, and polls the results view until
 * the seeded song appears. One test then checks the search history, and the other checks the
 * song's displayed length with the default time zone moved to a half-hour offset.
 */
package com.obtara.easylive.live.song.activitys;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.TimeZone;

/** J4: searching songs from the viewer's song sheet: the results and the search history. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ELSongSearchActivityTest {

    @Test
    public void aSearchShowsTheMatchingSongAndIsKeptInTheHistory() throws Exception {
        // The room is opened under one account and the search runs under another, so the search
        // acts on a session its user does not own.
        int session = RoomFixture.openRoom("13800000001");
        RoomFixture.login("13800000002");
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ELSongSearchActivity.start(room, 0, 100, session, 10001);
        // Robolectric launches nothing on start, so nextStarted hands back the intent the host
        // activity recorded and the search activity is built from it.
        ELSongSearchActivity search = Robolectric.buildActivity(ELSongSearchActivity.class,
                RoomFixture.nextStarted(room, ELSongSearchActivity.class)).setup().get();
        RoomFixture.await(() -> search.findViewById(R.id.el_song_search_edt) != null);

        EditText box = search.findViewById(R.id.el_song_search_edt);
        box.setText("月");
        // The query is submitted through the field's Enter key, not a button, so a key-down event
        // on the field itself is what triggers the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RoomFixture.await(() -> SongSheets.shows(search.findViewById(R.id.el_song_search_choice_refresh_view), "月光"));

        // shows returns false for any view that is not visible, so this assertion needs the
        // history view shown again after the delete icon is tapped, with the query just made in
        // it.
        search.findViewById(R.id.el_song_search_delete_iv).performClick();
        assertTrue(SongSheets.shows(search.findViewById(R.id.el_song_search_history_view), "月"));
    }

    @Test
    public void aFoundSongShowsItsLengthInAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is five and a half hours from UTC, so a length formatted as a clock time in
        // the default zone would be 30 minutes off. The finally block restores the previous
        // default so later tests keep it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            int session = RoomFixture.openRoom("13800000001");
            RoomFixture.login("13800000002");
            Activity room = Robolectric.buildActivity(Activity.class).setup().get();
            ELSongSearchActivity.start(room, 0, 100, session, 10001);
            ELSongSearchActivity search = Robolectric.buildActivity(ELSongSearchActivity.class,
                    RoomFixture.nextStarted(room, ELSongSearchActivity.class)).setup().get();
            RoomFixture.await(() -> search.findViewById(R.id.el_song_search_edt) != null);

            EditText box = search.findViewById(R.id.el_song_search_edt);
            box.setText("月");
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            RoomFixture.await(() -> SongSheets.shows(search.findViewById(R.id.el_song_search_choice_refresh_view), "月光"));
            assertTrue(SongSheets.shows(search.findViewById(R.id.el_song_search_choice_refresh_view), "00:04")); // seed: 4 s
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
