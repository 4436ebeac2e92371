/*
 * Opens the older song picker as the room's own account and waits until the recommended list shows
 * a row. It taps that row's select view and reads the result the picker sets on itself, taking the
 * song from the result intent's parcelable extra. Any of the three seeded names is accepted, not a
 * fixed first row.
 */
package com.obtara.easylive.live.song.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.Song;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J5: the older song picker: a song picked from the recommended list goes back to the room that opened it. */
@RunWith(com.tortavio.host.HostRunner.class)
public class SongActivityTest {

    @Test
    public void aRecommendedSongPickedIsHandedBack() throws Exception {
        int session = RoomFixture.openRoom("13800000001");
        RoomFixture.login("13800000001");
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        SongActivity.start(room, 4, session, false);
        SongActivity picker = Robolectric.buildActivity(SongActivity.class,
                RoomFixture.nextStarted(room, SongActivity.class)).setup().get();
        // rows waits for at least one row before index 0 is read, because the list fills after the
        // picker is set up.
        SongSheets.rows(picker, R.id.song_list, 1).getChildAt(0).findViewById(R.id.el_item_song_select_tv).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Song song = shadowOf(picker).getResultIntent().getParcelableExtra("SongActivity.params1");
        assertTrue(java.util.List.of("月光", "江河之歌", "晨钟").contains(song.getName()));
    }
}
