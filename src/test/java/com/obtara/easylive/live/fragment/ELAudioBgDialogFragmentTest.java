/*
 * Starts an audio live as an anchor, opens the more sheet, and taps its background entry. It then
 * picks the first server background in ELAudioBgDialogFragment and expects the sheet to close and
 * the anchor's stored bgImage to become that picture's URL. Entries are found by their text and
 * then climbed to their list rows, which are the views clicked.
 */
package com.obtara.easylive.live.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.overlay.AudioPKControllerTest;
import com.obtara.easylive.live.publisher.fragment.LiveAudioAnchorFragment;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** An audio anchor picks the server's background from the more sheet: the sheet closes and the room's background is that picture. */
@RunWith(HostRunner.class)
public class ELAudioBgDialogFragmentTest {

    @Test
    public void aPickedBackgroundBecomesTheRoomsBackground() throws Exception {
        LiveAudioAnchorFragment anchor = AudioPKControllerTest.goAudioLive("13800000001");
        anchor.getView().findViewById(R.id.el_live_anchor_opt_more_iv).performClick();
        View[] item = new View[1];
        // The more sheet is a plain dialog, so the background entry is searched for by its string
        // resource in the latest dialog's window.
        RoomFixture.await(() -> (item[0] = RoomFixture.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                anchor.getString(R.string.el_live_room_opt_background))) != null);
        // Climbs from the matched text view up to the direct child of the RecyclerView, the item
        // that receives the click.
        while (!(item[0].getParent() instanceof RecyclerView)) {
            item[0] = (View) item[0].getParent();
        }
        item[0].performClick();
        Fragment[] sheet = new Fragment[1];
        RoomFixture.await(() -> (sheet[0] = anchor.getChildFragmentManager().findFragmentByTag("ELAudioBgDialogFragment")) != null
                && sheet[0].getView() != null);
        View root = ((DialogFragment) sheet[0]).getDialog().getWindow().getDecorView();
        // An exact 720 width and a height of at most 1280 give the list a size, so its item views
        // exist; without them getChildAt(1) would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight()); // the dialog's window is not laid out here
        RecyclerView list = sheet[0].getView().findViewById(R.id.el_audio_bg_background_Rv);
        ((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick(); // the first background after the add tile
        // The sheet's tag disappearing shows it was dismissed before the stored background is
        // checked.
        RoomFixture.await(() -> anchor.getChildFragmentManager().findFragmentByTag("ELAudioBgDialogFragment") == null);
        // The expected URL joins the fixture's base URL with the first background's path and is
        // read from user 10001, the anchor account.
        assertEquals(RoomFixture.call("baseUrl") + "bg/wall1.png", RoomFixture.userField(10001, "bgImage"));
    }
}
