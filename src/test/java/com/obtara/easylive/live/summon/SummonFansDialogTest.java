/*
 * Opens the summon-fans dialog on a plain base activity, for a room the same account owns, and
 * presses its send button. For one anchor, the sheet stays open and the room's summon count stays
 * 0. For an anchor that first gains a follower, sending leads to a confirm dialog. After
 * confirming, the sheet closes, the room counts one summon, and the follower's notices hold the
 * typed text. Dialogs come from ShadowDialog's latest dialog and are kept in a one-element array
 * so the polling lambdas can hand them back.
 */
package com.obtara.easylive.live.summon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** D12: the anchor's summon-fans sheet opens from the server's summon info; a bound anchor's summon reaches its followers, an unbound one sends none. */
@RunWith(HostRunner.class)
public class SummonFansDialogTest {

    @Test
    public void anUnboundAnchorSendsNoSummon() throws Exception {
        int sid = RoomFixture.openRoom("13800000003");
        RoomFixture.login("13800000003");
        ObtaRaBaseActivity activity = Robolectric.buildActivity(ObtaRaBaseActivity.class).setup().get();
        new SummonFansDialog(activity).requestSummon(sid, 10003, null);
        Dialog[] sheet = new Dialog[1];
        RoomFixture.await(() -> (sheet[0] = ShadowDialog.getLatestDialog()) != null && sheet[0].findViewById(R.id.button_beckon_send) != null);
        sheet[0].findViewById(R.id.button_beckon_send).performClick();
        // No change is expected here, so there is nothing to await. The test sleeps half a second
        // for any background reply and then idles the main looper to run what it posted.
        Thread.sleep(500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(sheet[0].isShowing());
        assertEquals(0, RoomFixture.roomField(sid, "summons"));
    }

    @Test
    public void aBoundAnchorsSummonReachesItsFollowers() throws Exception {
        // The second account follows user 10001 before the room opens, so the summon has a
        // follower, 10002, to reach.
        RoomFixture.get("live.php?ac=followuser&userid=10001&token=" + RoomFixture.token("13800000002"));
        int sid = RoomFixture.openRoom("13800000001");
        RoomFixture.login("13800000001");
        ObtaRaBaseActivity activity = Robolectric.buildActivity(ObtaRaBaseActivity.class).setup().get();
        new SummonFansDialog(activity).requestSummon(sid, 10001, null);
        Dialog[] sheet = new Dialog[1];
        RoomFixture.await(() -> (sheet[0] = ShadowDialog.getLatestDialog()) != null && sheet[0].findViewById(R.id.button_beckon_send) != null);
        ((EditText) sheet[0].findViewById(R.id.edittext_beckon_content)).setText("Come and sing");
        sheet[0].findViewById(R.id.button_beckon_send).performClick();
        // The next dialog must differ from the sheet and carry a confirm button; the sheet is
        // expected to close only after that button is tapped.
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != sheet[0] && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        RoomFixture.await(() -> !sheet[0].isShowing());
        assertEquals(1, RoomFixture.roomField(sid, "summons"));
        assertTrue(RoomFixture.userField(10002, "notices").toString().contains("Come and sing"));
    }
}
