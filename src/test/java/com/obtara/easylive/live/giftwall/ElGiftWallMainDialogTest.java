/*
 * Drives the gift wall against the fixture server. The viewer's gift goes into the anchor's open
 * room through the server, and the wall is then shown over a bare activity. The test waits on the
 * wall's unlit counter, its lit list, and the detail dialog that a lit row opens as a child
 * fragment.
 */
package com.obtara.easylive.live.giftwall;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.SessionInfo;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** E4: the anchor's gift wall shows a gift the viewer sent as lit, the rest unlit; a lit gift's detail ranks its sender. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ElGiftWallMainDialogTest {

    @Test
    public void aSentGiftIsLitAndItsDetailRanksTheSender() throws Exception {
        SessionInfo session = new SessionInfo();
        session.setSessionid(RoomFixture.openRoom("13800000001"));
        session.setAnchorid(10001);
        // The gift is sent straight to the server with the viewer's token, so the wall can only
        // learn of it through its own fetch. The login that follows comes before the wall is
        // built.
        RoomFixture.get("v2/mars/gift/giftv2/givegiftinroom?sessionid=" + session.getSessionid() + "&giftid=2&giftnum=3&token="
                + RoomFixture.token("13800000002"));
        RoomFixture.login("13800000002");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ElGiftWallMainDialog wall = ElGiftWallMainDialog.newInstance(session);
        wall.show(activity.getSupportFragmentManager(), "wall");
        // Polls because the counter fills only after the server answers. A direct read right after
        // show could still see the empty layout.
        RoomFixture.await(() -> wall.getView() != null && "5".contentEquals(
                ((TextView) wall.getView().findViewById(R.id.el_gift_wall_main_not_light_area_progress)).getText()));
        RecyclerView lit = wall.getView().findViewById(R.id.el_gift_wall_light_gift_list);
        assertEquals(1, lit.getAdapter().getItemCount());

        RoomFixture.await(() -> lit.findViewHolderForAdapterPosition(0) != null);
        lit.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.el_gift_wall_light_gift_item).performClick();
        // Tapping a lit row adds the detail dialog to the wall's child fragment manager under its
        // class's simple name, so it is looked up there by that tag.
        RoomFixture.await(() -> wall.getChildFragmentManager().findFragmentByTag("ElGiftWallLightDescDialog") != null);
        ElGiftWallLightDescDialog desc = (ElGiftWallLightDescDialog) wall.getChildFragmentManager().findFragmentByTag("ElGiftWallLightDescDialog");
        RoomFixture.await(() -> desc.getView() != null
                && ((RecyclerView) desc.getView().findViewById(R.id.el_gift_wall_light_desc_list)).getAdapter().getItemCount() == 1);
    }
}
