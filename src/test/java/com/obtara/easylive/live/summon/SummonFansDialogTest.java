package com.obtara.easylive.live.summon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** D12: the anchor's summon-fans sheet opens from the server's summon info; an anchor with no bound account sends no summon. */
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
        Thread.sleep(500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(sheet[0].isShowing());
        assertEquals(0, RoomFixture.roomField(sid, "summons"));
    }
}
