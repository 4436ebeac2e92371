/*
 * Buys a drawn gift end to end. The heart gift is chosen on the panel, and its draw button opens a
 * second dialog whose picture and balance come from the fixture server. Ten taps on the canvas
 * place ten points. Sending then debits the price once per point and records the drawing under the
 * room's session.
 */
package com.obtara.easylive.live.sendgift;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.view.GiftDrawerView;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** E2: a gift that can be painted opens the draw dialog with its picture from the server and is drawn point by point; each point costs its price and the drawing goes to the room. */
@RunWith(HostRunner.class)
public class GiftDrawDialogTest {

    @Test
    public void tenDrawnHeartsCostTenHeartsAndTheDrawingReachesTheRoom() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        int sid = room.getSessionInfo().getSessionid();
        long before = LiveGiftDialogTest.coins();
        Dialog panel = LiveGiftDialogTest.openPanel(room);
        LiveGiftDialogTest.choose(panel, "爱心");
        assertEquals(View.VISIBLE, panel.findViewById(R.id.gift_send_draw).getVisibility());
        panel.findViewById(R.id.gift_send_draw).performClick();

        // The draw dialog is recognised as the newest dialog that is not the gift panel and is
        // showing.
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != panel && ShadowDialog.getLatestDialog().isShowing());
        Dialog draw = ShadowDialog.getLatestDialog();
        Bitmap picture = ((BitmapDrawable) ((ImageView) draw.findViewById(R.id.el_live_gift_draw_dialog_giftImg)).getDrawable()).getBitmap();
        // The pixel checks tie the shown bitmap to the served picture: an opaque colour at (20,
        // 20) and full transparency at (0, 0).
        assertEquals(0xFFFF4F6E, picture.getPixel(20, 20));
        assertEquals(0, picture.getPixel(0, 0));
        RoomFixture.await(() -> String.valueOf(before).contentEquals(
                ((android.widget.TextView) draw.findViewById(R.id.el_live_gift_draw_dialog_balance)).getText()));
        GiftDrawerView canvas = draw.findViewById(R.id.el_live_gift_draw_dialog_giftDrawView);
        for (int i = 0; i < 10; i++) {
            long t = SystemClock.uptimeMillis();
            // Each tap is its own ACTION_DOWN at x = 10 + 30i, with y alternating between 100 and
            // 200; for example, i = 3 lands at (100, 200).
            canvas.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10 + 30 * i, 100 + 100 * (i % 2), 0));
        }
        assertEquals(10, canvas.getPoints().size());
        draw.findViewById(R.id.el_live_gift_draw_dialog_sendBtn).performClick();

        // Ten points at the heart's price of 10 coins each come to 100 coins.
        RoomFixture.await(() -> LiveGiftDialogTest.coins() == before - 10 * 10);
        RoomFixture.await(() -> !RoomFixture.roomUsers(sid, "drawings").isEmpty());
        // The first stored drawing is parsed as JSON so that its amount and coordinate count can
        // be checked, both 10.
        JsonObject drawing = JsonParser.parseString(String.valueOf(RoomFixture.roomUsers(sid, "drawings").get(0))).getAsJsonObject();
        assertEquals(10, drawing.get("amount").getAsInt());
        assertEquals(10, drawing.getAsJsonArray("coordinate").size());
    }
}
