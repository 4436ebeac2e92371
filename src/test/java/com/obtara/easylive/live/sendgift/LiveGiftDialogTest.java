package com.obtara.easylive.live.sendgift;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.golden.ELHalfGoldActivity;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.special.global.UserSession;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * E1: the viewer opens the gift panel from the room's gift button; it shows the server's balance. A gift dearer than
 * the balance is refused by the server, nothing is debited, and the recharge sheet opens.
 */
@RunWith(HostRunner.class)
public class LiveGiftDialogTest {

    private static long coins() {
        try {
            return RoomFixture.get("live.php?ac=getmypaymentinfo&token=" + UserSession.getUserInfo().getToken())
                    .getAsJsonObject("result").get("coins").getAsLong();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The laid-out cell of the named gift on the gift pages. */
    private static View giftCell(View v, String name) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof VideoRoomGift3Adapter) {
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++) {
                View cell = ((RecyclerView) v).getChildAt(i);
                if (String.valueOf(cell.getContentDescription()).contains(name)) {
                    return cell;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = giftCell(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void send(Dialog panel, String gift) {
        RoomFixture.await(() -> giftCell(panel.getWindow().getDecorView(), gift) != null);
        giftCell(panel.getWindow().getDecorView(), gift).performClick();
        RoomFixture.await(() -> panel.findViewById(R.id.gift_send_btn).isEnabled());
        panel.findViewById(R.id.gift_send_btn).performClick();
    }

    @Test
    public void aGiftDearerThanTheBalanceIsRefusedAndOpensTheRechargeSheet() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        room.viewerFragment.getView().findViewById(R.id.live_viewer_opt_praiseview).performClick();
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() instanceof LiveGiftDialog);
        Dialog panel = ShadowDialog.getLatestDialog();
        TextView balance = panel.findViewById(R.id.live_room_balance);
        RoomFixture.await(() -> "5000".equals(balance.getText().toString()));

        send(panel, "Rocket");
        RoomFixture.nextStarted(room, ELHalfGoldActivity.class);
        assertEquals(5000, coins());
    }
}
