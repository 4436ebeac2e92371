/*
 * Routes a room's payment link through the scheme router and checks that it opens the half-screen
 * recharge sheet. The test then waits for the sheet's balance and price list to load, taps pay,
 * and expects the fixture's order store to gain one unpaid order for user 10002, the account
 * signed in first. The store's size is read before any UI runs so that the new order can be found
 * by its position.
 */
package com.obtara.easylive.golden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** M2: the half-screen recharge sheet a room's payment link opens; its order stays unpaid. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ELHalfGoldActivityTest {

    @Test
    public void payingFromTheHalfSheetCreatesAnUnpaidOrder() throws Exception {
        RoomFixture.login("13800000002");
        Map<?, ?> orders = (Map<?, ?>) RoomFixture.storeField("orders");
        // The new order is taken as the entry at index before, which holds only if the store's
        // values iterate in insertion order.
        int before = orders.size();

        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.route(room, "xiaochangmars://?ac=payment&is_show_half=1&source=room");
        // The intent comes from the application's record of started activities and is replayed
        // below into a real ELHalfGoldActivity, so the sheet sees exactly the extras the link
        // produced.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ELHalfGoldActivity.class.getName(), intent.getComponent().getClassName());
        ELHalfGoldActivity sheet = Robolectric.buildActivity(ELHalfGoldActivity.class, intent).setup().get();
        TextView pay = sheet.findViewById(R.id.balance);
        // Pay is tapped only after the balance text is filled, that is, after the sheet's data has
        // arrived.
        RoomFixture.await(() -> pay.getText().length() > 0);
        RecyclerView prices = ((PullToRefreshView) sheet.findViewById(R.id.gold_list)).getRecyclerView();
        RoomFixture.await(() -> prices.getChildCount() == 5); // the balance, the three price tiles, the pay methods

        pay.performClick();
        // The order is created asynchronously after the click, so the store's size is polled
        // rather than read at once.
        RoomFixture.await(() -> orders.size() > before);
        Object order = orders.values().toArray()[before];
        assertEquals(10002, RoomFixture.field(order, "userId"));
        assertEquals("unpaid", RoomFixture.field(order, "status"));
    }
}
