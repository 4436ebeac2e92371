/*
 * Covers the full-screen recharge page: opening it loads the preset prices, paying a preset adds
 * one unpaid order for the signed-in user, and custom amounts above 50000 are refused with the
 * maximum toast. openWithPrices is the shared entry point: it builds the activity and polls until
 * the price list holds at least three items. Each test relies on the login that logIn performs
 * before it.
 */
package com.obtara.easylive.golden;

import com.obtara.easylive.live.receiver.RoomFixture;

import android.os.Looper;
import android.widget.EditText;

import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class PersonalGoldActivityTest {

    @Before
    public void logIn() {
        RoomFixture.login("13800000002");
    }

    private static PersonalGoldActivity openWithPrices() throws Exception {
        PersonalGoldActivity activity = Robolectric.buildActivity(PersonalGoldActivity.class).setup().get();
        PullToRefreshView prices = activity.findViewById(R.id.rv_coin);
        // The loop allows up to 250 rounds of idling the main looper and then sleeping 20 ms,
        // about five seconds in all, and stops once the adapter has three items. If the prices
        // never arrive it returns anyway, and the later assertions fail.
        for (int i = 0; i < 250 && prices.getRecyclerView().getAdapter().getItemCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void payingAPresetCreatesAnOrderThatStaysUnpaid() throws Exception {
        Map<?, ?> orders = (Map<?, ?>) RoomFixture.storeField("orders");
        int before = orders.size();
        PersonalGoldActivity activity = openWithPrices();
        activity.findViewById(R.id.personal_gold_pay_button).performClick();
        // This poll has the same bound and ends as soon as the store grows; the exact check below
        // then requires one new order, not more.
        for (int i = 0; i < 250 && orders.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(before + 1, orders.size());
        Object order = orders.values().toArray()[before];
        assertEquals(10002, RoomFixture.field(order, "userId"));
        assertEquals("unpaid", RoomFixture.field(order, "status"));
    }

    @Test
    public void aCustomAmountAbove50000IsRefused() throws Exception {
        PersonalGoldActivity activity = openWithPrices();
        EditText custom = activity.findViewById(R.id.custom_edit_text);
        // A valid amount is typed first, so the refusal is tested as a change from an accepted
        // value; 50001 is one over the limit.
        custom.setText("5000");
        custom.setText("50001");
        assertEquals(activity.getString(R.string.el_pay_max_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFirstCustomAmountAbove50000IsRefused() throws Exception {
        PersonalGoldActivity activity = openWithPrices();
        EditText custom = activity.findViewById(R.id.custom_edit_text);
        custom.setText("60000");
        assertEquals(activity.getString(R.string.el_pay_max_toast), ShadowToast.getTextOfLatestToast());
        // A refused first entry resets the field to the unit string instead of leaving 60000 in
        // it.
        assertEquals(activity.getString(R.string.el_pay_input_unit), custom.getText().toString());
    }
}
