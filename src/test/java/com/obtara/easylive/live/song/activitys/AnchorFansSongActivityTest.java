/*
 * Covers the anchor's song sheet screen, which is started with the session id of a room the anchor
 * has just opened. The first test changes the price through a dialog: 5 is refused with a toast,
 * and 200 needs a further confirmation. It then checks the stored price through the API and adds a
 * recommended song. The second test recreates the activity and counts fans-list fragments.
 */
package com.obtara.easylive.live.song.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.song.fragments.AnchorSongFansFragment;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2: the anchor's song sheet in a room: the price (under 10 refused) and a song added from the recommendations; one fans list after the sheet is recreated. */
@RunWith(com.tortavio.host.HostRunner.class)
public class AnchorFansSongActivityTest {

    @Test
    public void theAnchorSetsThePriceAndAddsASong() throws Exception {
        int session = RoomFixture.openRoom("13800000001");
        RoomFixture.login("13800000001");
        AnchorFansSongActivity sheet = Robolectric.buildActivity(AnchorFansSongActivity.class,
                new android.content.Intent().putExtra("bundle_session_id", session)).setup().get();
        TextView price = sheet.findViewById(R.id.el_anchor_fans_song_price_tv);
        // The price label stays empty until the sheet's price has loaded, so the edits below wait
        // for it.
        RoomFixture.await(() -> price.getText().length() > 0);

        sheet.findViewById(R.id.el_anchor_fans_song_modify_price_tv).performClick();
        SongSheets.typeInDialog(R.id.dialog_modify_price_et, "5", R.id.dialog_modify_price_ok_tv);
        // A price of 5 is under the minimum of 10 and is answered with this error toast.
        assertEquals(sheet.getString(R.string.el_anchor_song_modify_error_2), ShadowToast.getTextOfLatestToast());
        SongSheets.typeInDialog(R.id.dialog_modify_price_et, "200", R.id.dialog_modify_price_ok_tv);
        // A valid price opens a confirmation dialog, and the price is only saved after its confirm
        // button is pressed.
        RoomFixture.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        RoomFixture.await(() -> price.getText().toString().equals(sheet.getString(R.string.el_anchor_fans_song_price, 200)));
        // Reads the price back through the API for anchor 10001, so the check covers the stored
        // value and not only the label.
        assertEquals(200, (int) ApiFactory.getInstance().getPickSongApi().getSongSheetPrice(10001).blockingFirst().data.getPrice());

        sheet.findViewById(R.id.anchor_song_fans_set_tv).performClick();
        RoomFixture.await(() -> sheet.findViewById(R.id.set_song_list_add_tv) != null);
        sheet.findViewById(R.id.set_song_list_add_tv).performClick();
        // Taps the select button on the second row of the recommendation list; the server's song
        // list for the anchor should then hold exactly one song.
        SongSheets.rows(sheet, R.id.anchor_song_add_rv, 2).getChildAt(1).findViewById(R.id.item_view_song_select_tv).performClick();
        RoomFixture.await(() -> ApiFactory.getInstance().getPickSongApi().getSongList(10001).blockingFirst().data.size() == 1);
    }

    @Test
    public void theSheetRecreatedShowsOneFansList() throws Exception {
        int session = RoomFixture.openRoom("13800000001");
        RoomFixture.login("13800000001");
        ActivityController<AnchorFansSongActivity> sheet = Robolectric.buildActivity(AnchorFansSongActivity.class,
                new android.content.Intent().putExtra("bundle_session_id", session)).setup();
        // After recreation, exactly one AnchorSongFansFragment must be in the manager, not a
        // restored one plus a newly added one.
        sheet.recreate();
        assertEquals(1, sheet.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AnchorSongFansFragment).count());
    }
}
