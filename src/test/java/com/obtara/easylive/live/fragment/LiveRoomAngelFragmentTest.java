/*
 * Holds two tests around the angel purchase page. The first enters a room, opens the audience
 * lists from the count, finds the angel page among the combined fragment's children, and taps buy.
 * It checks that the Weex page starts for anchor 10003 and that building it leaves the viewer's
 * coins unchanged. The second uses CountingAngelPage, which counts renderFallbackBundle calls. It
 * shows that a reload event on the bus does not affect the page, while the page's own render
 * exception switches it to its fallback exactly once.
 */
package com.obtara.easylive.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.weex.activity.WXELAngelActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;
import com.tortavio.weex.models.WeexReloadEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** D7: the room lists' angel tab opens the anchor's angel purchase page; nothing is bought by opening it. */
@RunWith(HostRunner.class)
public class LiveRoomAngelFragmentTest {

    @Test
    public void angelTabOpensThePurchasePageUnpaid() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        LiveViewerBaseFragment f = room.viewerFragment;
        Thread.sleep(1000); // a person taps slower than the app's repeat-tap guard
        f.getView().findViewById(R.id.live_room_audience_count).performClick();
        LiveRoomAngelFragment[] angel = new LiveRoomAngelFragment[1];
        RoomFixture.await(() -> {
            // The combined fragment is created by the tap and may not be attached yet, so the
            // search waits for it and for an angel page that has a view.
            if (f.topCombinedFragment == null || !f.topCombinedFragment.isAdded()) {
                return false;
            }
            for (androidx.fragment.app.Fragment page : f.topCombinedFragment.getChildFragmentManager().getFragments()) {
                if (page instanceof LiveRoomAngelFragment && page.getView() != null) {
                    angel[0] = (LiveRoomAngelFragment) page;
                }
            }
            return angel[0] != null;
        });
        angel[0].getView().findViewById(R.id.el_angel_pop_button_buy_tv).performClick();
        // The fixture returns the next started intent and checks that it targets the Weex angel
        // page.
        Intent page = RoomFixture.nextStarted(room, WXELAngelActivity.class);
        assertEquals(10003, page.getIntExtra("anchorid", 0));
        Robolectric.buildActivity(WXELAngelActivity.class, page).setup();
        // The balance must still be 5000 after the page is built, which shows that opening it
        // charged nothing.
        assertEquals(5000L, RoomFixture.userField(10002, "coins"));
    }

    public static class CountingAngelPage extends WXELAngelActivity {
        int fallbacks;

        @Override
        public void renderFallbackBundle() {
            // The count is raised before delegating, so it includes a fallback whose rendering
            // then fails.
            fallbacks++;
            super.renderFallbackBundle();
        }
    }

    @Test
    public void aRenderExceptionSwitchesOnlyThePageItHitToItsFallbackOnce() throws Exception {
        CountingAngelPage page = Robolectric.buildActivity(CountingAngelPage.class).setup().get();
        Thread.sleep(1000); // the page subscribes to the bus off the main thread
        // What a render exception on another Weex page posts.
        RxBus.getDefault().post(new WeexReloadEvent("reload_angel_event", ""));
        shadowOf(Looper.getMainLooper()).idle();
        // The bus event alone triggered no fallback on this page.
        assertEquals(0, page.fallbacks);
        // Calling onException directly stands for a render error on this page itself, which must
        // call the fallback once.
        page.onException(null, "-1", "render failed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.fallbacks);
    }
}
