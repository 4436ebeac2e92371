/*
 * Drives the room's turntable through the live viewer screen. The first test enqueues a notice
 * banner and taps its button. It waits for the turntable dialog to become ready and retries a spin
 * until one is accepted. Then it checks that the prize dialog appears and that user 10002's coins
 * fell by 20. The second test has another user draw on the server first, opens the turntable
 * directly, and waits for the record list to show that win.
 */
package com.obtara.easylive.activities.turntable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obtara.easylive.activities.dialog.TurnTableDialogFragment;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.websocket.model.WorldWildMessage;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/** M3: the turntable notice banner in the room opens the turntable; a spin is paid in coins and shows its prize. */
@RunWith(HostRunner.class)
public class NoticeBannerManagerTest {

    /**
     * Reads user 10002's coins from the fixture's server-side record; the Number cast accepts int
     * or long, and any lookup failure becomes an AssertionError so the test fails.
     */
    private static long coins() {
        try {
            return ((Number) RoomFixture.userField(10002, "coins")).longValue();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theBannerOpensTheTurntableAndASpinIsPaid() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        long before = coins();
        ViewGroup layer = (ViewGroup) room.viewerFragment.getView();
        WorldWildMessage notice = new WorldWildMessage();
        notice.msgbody = "Someone won a Rocket on the turntable";
        notice.headphoto = "";
        // The manager is built on the viewer fragment's own view, so its banner button can be
        // found in that layer below.
        new NoticeBannerManager(layer, room.viewerFragment, room.getSessionInfo()).enqueue(notice);
        layer.findViewById(R.id.el_turntable_notice_btn).performClick();

        FragmentManager fm = room.viewerFragment.getChildFragmentManager();
        // Waits until the dialog is added, its view exists and the centre button is enabled,
        // meaning the table is ready to spin.
        RoomFixture.await(() -> fm.findFragmentByTag("TurnTableDialogFragment") != null
                && ((DialogFragment) fm.findFragmentByTag("TurnTableDialogFragment")).getView() != null
                && fm.findFragmentByTag("TurnTableDialogFragment").getView().findViewById(R.id.el_turntable_center).isEnabled());
        android.view.View center = fm.findFragmentByTag("TurnTableDialogFragment").getView().findViewById(R.id.el_turntable_center);
        RoomFixture.await(() -> {
            // a tap soon after another is ignored; an accepted one disables the button while the table turns
            if (center.isEnabled()) {
                center.performClick();
            }
            return !center.isEnabled();
        });

        // The prize dialog is looked up in the activity's fragment manager, not in the viewer
        // fragment's child manager, where the turntable itself lives.
        RoomFixture.await(() -> room.getSupportFragmentManager().findFragmentByTag("turntableGiftReminderLuckyDialog") != null);
        // The expected cost is 20 coins for one spin, measured from the balance read before the
        // banner was enqueued.
        assertEquals(before - 20, coins());
    }

    /** M3: the turntable shows the room's wins, such as another viewer's spin before it was opened, in its line of records. */
    @Test
    public void theTurntableShowsTheRoomsWins() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        int sid = room.getSessionInfo().getSessionid();
        int anchor = room.getSessionInfo().getAnchorid();
        // The draw goes straight to the server with another user's token before the turntable
        // opens, so the dialog can only learn of it from the room's records.
        RoomFixture.get("turntabledraw?anchorid=" + anchor + "&sessionid=" + sid + "&number=1&type=0&token=" + RoomFixture.token("13800000004"));
        FragmentManager fm = room.viewerFragment.getChildFragmentManager();
        // Opened directly with the room's anchor and session ids, without the banner.
        TurnTableDialogFragment.newInstance(anchor, sid).show(fm, "TurnTableDialogFragment");
        RoomFixture.await(() -> {
            View dialog = fm.findFragmentByTag("TurnTableDialogFragment") == null ? null : fm.findFragmentByTag("TurnTableDialogFragment").getView();
            // Only the first child of the record scroll view is checked, and a missing dialog or
            // view yields null so the wait keeps polling.
            View line = dialog == null ? null : ((ViewGroup) dialog.findViewById(R.id.turn_table_gift_record_scrollview)).getChildAt(0);
            return line instanceof TextView && ((TextView) line).getText().toString().startsWith("榜一大哥");
        });
    }
}
