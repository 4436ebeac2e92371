package com.obtara.easylive.live.sendgift;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.obtara.easylive.golden.ELHalfGoldActivity;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.model.ContributionGiftEvent;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E1: the viewer opens the gift panel from the room's gift button; it shows the server's balance. A gift dearer than
 * the balance is refused by the server, nothing is debited, and the recharge sheet opens. An affordable gift sent
 * 18 times costs its price 18 times and puts the sender on the anchor's contribution list. A gift that raises its
 * sender's level plays the lower level-up banner in the room.
 */
@RunWith(HostRunner.class)
public class LiveGiftDialogTest {

    static long coins() {
        try {
            return RoomFixture.get("live.php?ac=getmypaymentinfo&token=" + UserSession.getUserInfo().getToken())
                    .getAsJsonObject("result").get("coins").getAsLong();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The laid-out cell of the named gift on the gift pages. */
    static View giftCell(View v, String name) {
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

    /** The room's gift button opens the gift panel. */
    static Dialog openPanel(LiveViewerActivity room) {
        room.viewerFragment.getView().findViewById(R.id.live_viewer_opt_praiseview).performClick();
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() instanceof LiveGiftDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the gift until it is selected: a gift list arriving after a tap rebuilds the pages and drops the selection. */
    static void choose(Dialog panel, String gift) {
        RoomFixture.await(() -> {
            View cell = giftCell(panel.getWindow().getDecorView(), gift);
            if (cell != null && !panel.findViewById(R.id.gift_send_btn).isEnabled()) {
                cell.performClick();
            }
            return panel.findViewById(R.id.gift_send_btn).isEnabled();
        });
    }

    private static void send(Dialog panel, String gift) {
        choose(panel, gift);
        panel.findViewById(R.id.gift_send_btn).performClick();
    }

    @Test
    public void aGiftDearerThanTheBalanceIsRefusedAndOpensTheRechargeSheet() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        long before = coins();
        Dialog panel = openPanel(room);
        TextView balance = panel.findViewById(R.id.live_room_balance);
        RoomFixture.await(() -> String.valueOf(before).equals(balance.getText().toString()));

        send(panel, "火箭");
        RoomFixture.nextStarted(room, ELHalfGoldActivity.class);
        assertEquals(before, coins());
    }

    @Test
    public void aGiftSentEighteenTimesCostsItsPriceEighteenTimesAndRanksTheSender() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        long before = coins();
        Dialog panel = openPanel(room);
        choose(panel, "蛋糕");
        panel.findViewById(R.id.gift_send_count_rl).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.el_gift_selector_18).performClick();
        assertEquals("18", ((TextView) panel.findViewById(R.id.gift_count_tv)).getText().toString());
        panel.findViewById(R.id.gift_send_btn).performClick();

        RoomFixture.await(() -> coins() == before - 18 * 100);
        JsonArray ranked = RoomFixture.get("live.php?ac=getcontributorsrank&type=0&userid=10001").getAsJsonObject("result").getAsJsonArray("userlist");
        assertTrue(ranked.toString().contains("\"userid\":10002"));
    }

    @Test
    public void aGiftThatRaisesTheSendersLevelPlaysTheLevelUpBanner() throws Exception {
        // The seed's 榜一大哥 is one coin short of level 53: the server's level message brings the lower banner's rank 3.
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000004");
        send(openPanel(room), "玫瑰");
        // Its rank effects play once the entrance ends (the sleeps of the banner's queue move the test's clock at once,
        // so the banner is hidden again by then).
        RoomFixture.await(() -> room.findViewById(R.id.user_rank_right_anim_iv) != null
                && room.findViewById(R.id.user_rank_right_anim_iv).getBackground() instanceof AnimationDrawable
                && ((AnimationDrawable) room.findViewById(R.id.user_rank_right_anim_iv).getBackground()).isRunning());
        assertTrue(((TextView) room.findViewById(R.id.user_rank_content_tv)).getText().toString().contains("恭喜 榜一大哥 升级到Lv53"));
    }

    @Test
    public void aBagItemChosenOnTheSecondBagTabIsRememberedOnThatTab() throws Exception {
        // 榜一大哥 holds one 跑车 chip: it lies on the bag's second tab (碎片), on its first page
        Map<Integer, Map<Integer, Integer>> chips = (Map<Integer, Map<Integer, Integer>>) RoomFixture.storeField("chips");
        chips.put(10004, new HashMap<>(Map.of(7, 1)));
        GiftSendState.getInstance().reset();
        try {
            Dialog panel = openPanel(RoomFixture.enterRoom("13800000001", "13800000004"));
            View bag = panel.findViewById(R.id.el_live_gift_knapsack_view);
            RoomFixture.await(() -> {
                if (bag.getVisibility() != View.VISIBLE) {
                    panel.findViewById(R.id.el_tab_knapsack_gift_tv).performClick();
                }
                return bag.getVisibility() == View.VISIBLE;
            });
            ((TabLayout) panel.findViewById(R.id.el_knapsack_gift_tab_layout)).getTabAt(1).select();
            choose(panel, "跑车碎片");
            assertEquals(1, GiftSendState.getInstance().getClickInfo().tabIndex);
            assertEquals(0, GiftSendState.getInstance().getClickInfo().position);
        } finally {
            chips.remove(10004);
        }
    }

    @Test
    public void theContributionListOpensThePanelOnTheDearestGiftOfTheFirstTab() throws Exception {
        // the first tab (礼物) holds four gifts, fewer than a page's eight
        GiftSendState.getInstance().reset();
        LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
        room.viewerFragment.onContributionGiftEvent(new ContributionGiftEvent());
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() instanceof LiveGiftDialog && ShadowDialog.getLatestDialog().isShowing()
                && GiftSendState.getInstance().getSelectInfo() != null);
        assertEquals("跑车", GiftSendState.getInstance().getSelectInfo().gift.getName());
    }

    @Test
    public void theContributionListOpensThePanelWhenTheServerOffersOnlyTheGameplayTab() throws Exception {
        java.util.List<Object> tabs = (java.util.List<Object>) RoomFixture.field(RoomFixture.storeField("giftTabs"), "elements");
        java.util.List<Object> saved = new java.util.ArrayList<>(tabs);
        tabs.subList(1, tabs.size()).clear();
        GiftSendState.getInstance().reset();
        try {
            LiveViewerActivity room = RoomFixture.enterRoom("13800000001", "13800000002");
            room.viewerFragment.onContributionGiftEvent(new ContributionGiftEvent());
            RoomFixture.await(() -> ShadowDialog.getLatestDialog() instanceof LiveGiftDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog panel = ShadowDialog.getLatestDialog();
            RoomFixture.await(() -> {
                try {
                    return RoomFixture.field(panel, "allGiftTab") != null;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            // a throw in the tabs' load reaches the app's Rx handler, which logs it as a crash
            for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AndroidRuntime")) {
                assertFalse(java.util.Arrays.toString(log.throwable.getStackTrace()).contains("LiveGiftDialog"));
            }
        } finally {
            tabs.clear();
            tabs.addAll(saved);
        }
    }
}
