/*
 * Sets the anchor's wish list through the chat API, one task for gift 2 with a target of 5, then
 * shows the viewer's wish-list sheet under another account. Once the sheet names its gift, the
 * test reads progress straight from the server, expects 0, taps send, and waits for the count to
 * reach 1.
 */
package com.obtara.easylive.live.wishlist;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** K2: a viewer opens the anchor's wish list and gifts toward it; the list's progress rises on the server. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ElWishListViewerFragmentTest {

    /**
     * progress blocks on the first emission of the anchor's wish detail and reads the completed
     * count of its first task.
     */
    private static int progress() {
        return ApiManager.getInstance().getChatApi().getWishDetail(10001).blockingFirst().data.getTaskList().get(0).getCompletedNum();
    }

    @Test
    public void aGiftSentFromTheWishListRaisesItsProgress() throws Exception {
        RoomFixture.login("13800000001");
        // The wish is set while the anchor's account is logged in, before the room opens and
        // before the viewer logs in.
        ApiManager.getInstance().getChatApi().setWish(10001, "[{\"giftId\":2,\"num\":5,\"reset\":0}]", 1).blockingFirst();
        SessionInfo session = new SessionInfo();
        session.setSessionid(RoomFixture.openRoom("13800000001"));
        session.setAnchorid(10001);
        SimpleUserInfo anchor = new SimpleUserInfo();
        anchor.setNickName("主播一号");
        session.setAnchorinfo(anchor);

        // Logging in as the second account makes the sheet act for a viewer of the anchor's room.
        RoomFixture.login("13800000002");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ElWishListViewerFragment sheet = ElWishListViewerFragment.newInstance(session);
        sheet.show(activity.getSupportFragmentManager(), "wish");
        RoomFixture.await(() -> sheet.getView() != null
                && "爱心".contentEquals(((TextView) sheet.getView().findViewById(R.id.el_wish_list_viewer_gift_name_tv)).getText()));
        assertEquals(0, progress());

        sheet.getView().findViewById(R.id.el_wish_list_viewer_gift_send_start_btn).performClick();
        RoomFixture.await(() -> progress() == 1);
    }
}
