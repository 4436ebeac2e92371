/*
 * Exercises the mystery-box and chip flow in a viewer's room. A box bought from the gift panel's
 * gameplay tab opens a dialog whose more button buys a second box. The two chips are then chosen
 * on the bag's second tab, which opens the compound dialog, and its send button delivers the
 * combined gift to the anchor. Helpers read the fixture server's chip store and the anchor's gift
 * wall by reflection. Coin balances taken before and after show that only the two boxes were paid
 * for. Two smaller tests bind a bag item with count 3 through the grid adapter and through the
 * single-item view.
 */
package com.obtara.easylive.live.sendgift;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.view.ELMysteryBoxItemView;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsgItemModel;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * E3: a mystery box sent from the gameplay tab opens into a chip, its message offers to send another; two chips
 * combine in the bag into their gift, which is sent to the anchor from the bag without paying again.
 */
@RunWith(HostRunner.class)
public class ELCompoundChipDialogFragmentTest {

    /**
     * Returns the fragment only when it has a view and its dialog is currently showing, otherwise
     * null, so awaits can use it as a polling condition.
     */
    private static DialogFragment shown(FragmentManager fm, String tag) {
        DialogFragment f = (DialogFragment) fm.findFragmentByTag(tag);
        return f != null && f.getView() != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    private static int chips() {
        try {
            // The chip store maps a user id to a map from gift id to count. User 10002 is the
            // viewer here and key 7 the gift whose chips are counted; a missing user or key reads
            // as zero.
            Map<?, ?> mine = (Map<?, ?>) ((Map<?, ?>) RoomFixture.storeField("chips")).get(10002);
            return mine == null || mine.get(7) == null ? 0 : (Integer) mine.get(7);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int cars() {
        try {
            // Counts how many of gift 7 the anchor, user 10001, holds on its gift wall; the
            // compound send must raise this by exactly one.
            Object n = ((Map<?, ?>) RoomFixture.userField(10001, "giftWall")).get(7);
            return n == null ? 0 : (Integer) n;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void twoMysteryBoxChipsCombineIntoACarSentFromTheBag() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        FragmentManager fm = room.getSupportFragmentManager();
        long before = LiveGiftDialogTest.coins();
        int carsBefore = cars();
        Dialog panel = LiveGiftDialogTest.openPanel(room);
        View gameplay = panel.findViewById(R.id.el_live_gift_gameplay_view);
        RecyclerView play = panel.findViewById(R.id.gift_game_rcv);
        // the gift lists arriving after a tap turn the panel back to its gift pages: tap again until the box holds
        RoomFixture.await(() -> {
            if (gameplay.getVisibility() != View.VISIBLE) {
                panel.findViewById(R.id.el_tab_gameplay_gift_tv).performClick();
            } else if (play.getChildCount() > 0 && !panel.findViewById(R.id.gift_send_btn).isEnabled()) {
                play.getChildAt(0).performClick();
            }
            // The await ends only once the gameplay view is visible and a tapped box has enabled
            // the send button.
            return gameplay.getVisibility() == View.VISIBLE && panel.findViewById(R.id.gift_send_btn).isEnabled();
        });
        panel.findViewById(R.id.gift_send_btn).performClick();

        FragmentManager layer = room.viewerFragment.getParentFragmentManager();
        RoomFixture.await(() -> shown(layer, "ELMysteryBoxDialogFragment") != null);
        shown(layer, "ELMysteryBoxDialogFragment").getView().findViewById(R.id.el_mystery_box_more_1_iv).performClick();
        // The more button buys a second box, so the viewer then holds two chips while the box
        // dialog is still shown.
        RoomFixture.await(() -> chips() == 2 && shown(layer, "ELMysteryBoxDialogFragment") != null);
        shown(layer, "ELMysteryBoxDialogFragment").getView().findViewById(R.id.el_mystery_box_close_iv).performClick();
        // Each box costs 100 coins, so for instance a balance of 1000 must now read 800.
        assertEquals(before - 2 * 100, LiveGiftDialogTest.coins());

        View bag = panel.findViewById(R.id.el_live_gift_knapsack_view);
        RoomFixture.await(() -> {
            // taps within a second of the last accepted one are ignored
            if (bag.getVisibility() != View.VISIBLE) {
                panel.findViewById(R.id.el_tab_knapsack_gift_tv).performClick();
            }
            return bag.getVisibility() == View.VISIBLE;
        });
        ((TabLayout) panel.findViewById(R.id.el_knapsack_gift_tab_layout)).getTabAt(1).select();
        LiveGiftDialogTest.choose(panel, "跑车碎片");
        panel.findViewById(R.id.gift_send_btn).performClick();
        RoomFixture.await(() -> shown(fm, "ELCompoundChipDialogFragment") != null);
        // Opening the compound dialog has already used up both chips before anything is sent.
        assertEquals(0, chips());
        shown(fm, "ELCompoundChipDialogFragment").getView().findViewById(R.id.el_compound_chip_send_iv).performClick();

        // The combined gift reaches the anchor's wall, and the balance still equals the
        // after-boxes value, so the bag send charged nothing.
        RoomFixture.await(() -> cars() == carsBefore + 1);
        assertEquals(before - 2 * 100, LiveGiftDialogTest.coins());
    }

    @Test
    public void aBagGiftInTheBoxsGridShowsItsCount() {
        // a box's message with three or more items is shown in a grid; a bag gift's list has category 2
        ELMysteryBoxMsgItemModel gift = new ELMysteryBoxMsgItemModel();
        gift.setListCategory(2);
        gift.setGiftNum(3);
        ArrayList<ELMysteryBoxMsgItemModel> items = new ArrayList<>();
        items.add(gift);
        ELMysteryBoxAdapter adapter = new ELMysteryBoxAdapter();
        adapter.setData(null, items);
        ELMysteryBoxAdapter.InnerViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // With category 2 the count label shows "×" followed by the gift number, so 3 gives "×3".
        assertEquals("×3", ((TextView) row.itemView.findViewById(R.id.el_mystery_box_item_count_tv)).getText().toString());
    }

    @Test
    public void aBagGiftInABoxOfOneShowsItsCount() {
        // a box's message with one or two items shows each in an item view
        ELMysteryBoxMsgItemModel gift = new ELMysteryBoxMsgItemModel();
        gift.setListCategory(2);
        gift.setGiftNum(3);
        ELMysteryBoxItemView view = new ELMysteryBoxItemView(RuntimeEnvironment.getApplication());
        view.bindItem(gift);
        // The single-item view applies the same "×" count format as the grid adapter.
        assertEquals("×3", ((TextView) view.findViewById(R.id.el_mystery_box_item_count_tv)).getText().toString());
    }
}
