/*
 * Buys a time-limited gift pack through ElPaidGiftBagDialog and checks the outcome on the server:
 * openBag builds a session carrying the pack, shows the dialog in a plain FragmentActivity and
 * presses send, while coins reads the signed-in user's balance from getmypaymentinfo.
 */
package com.obtara.easylive.live.paidgiftbag;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.global.UserSession;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** E5: the time-limited gift bag buys its gift for the anchor at its price in coins. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ElPaidGiftBagDialogTest {

    /**
     * Uses whoever UserSession holds, so it must run after the buyer has signed in.
     */
    private static long coins() throws Exception {
        return RoomFixture.get("live.php?ac=getmypaymentinfo&token=" + UserSession.getUserInfo().getToken())
                .getAsJsonObject("result").get("coins").getAsLong();
    }

    private static void openBag(int sessionId) {
        SessionInfo session = new Gson().fromJson("{\"sessionid\":" + sessionId + ",\"anchorid\":10001,\"giftpack\":{\"status\":1,"
                + "\"giftid\":3,\"timeRemain\":90,\"title\":\"Bag\",\"buttonMsg\":\"Buy\",\"desc\":\"\",\"giftList\":[{\"name\":\"Cake\",\"coins\":100,\"num\":1}]}}",
                SessionInfo.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ElPaidGiftBagDialog bag = ElPaidGiftBagDialog.newInstance(session);
        bag.show(activity.getSupportFragmentManager(), "bag");
        // show commits the fragment asynchronously, so the send button only exists once the
        // dialog's view has been created.
        RoomFixture.await(() -> bag.getView() != null);
        bag.getView().findViewById(R.id.el_paid_gift_bag_dialog_send_btn).performClick();
    }

    /**
     * The pack lists one gift at 100 coins, and the buyer's balance is expected to settle at 4900
     * once the purchase lands; the wait keeps polling until then.
     */
    @Test
    public void theBagsGiftIsBoughtForItsPrice() throws Exception {
        int sessionId = RoomFixture.openRoom("13800000001");
        RoomFixture.login("13800000002");
        openBag(sessionId);
        RoomFixture.await(() -> {
            // BooleanSupplier cannot throw checked exceptions, so a failing balance call becomes
            // an AssertionError.
            try {
                return coins() == 4900;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The room ended before the purchase: the buyer is told the server's reason. */
    @Test
    public void aRefusedPurchaseSaysWhy() throws Exception {
        int sessionId = RoomFixture.openRoom("13800000001");
        // The anchor's own token ends the live before the viewer signs in, so the purchase that
        // follows is refused.
        RoomFixture.get("live.php?ac=endmylive&sessionid=" + sessionId + "&token=" + RoomFixture.token("13800000001"));
        RoomFixture.login("13800000002");
        openBag(sessionId);
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null
                && RoomFixture.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直播间未开播") != null);
    }
}
