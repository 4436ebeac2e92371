/*
 * Opens the wish-list chooser as the anchor, passing a session and the gift ids already on the
 * wish list. It waits for the gift grid inside the pager to show more than two cells and taps the
 * third. One test types a count into the input dialog and confirms, expecting result code 321 with
 * gift 2 and the count. The other passes gift 2 as already present and expects a toast and no
 * finish.
 */
package com.obtara.easylive.live.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SessionInfo;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** K1: the anchor picks a wish-list gift and a count in the sheet ElWishListAnchorFragment opens. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ELWishListActivityTest {

    /**
     * open passes the existing ids under the key the activity reads them from, and always taps
     * grid cell 2, which both tests expect to be gift id 2.
     */
    private ELWishListActivity open(ArrayList<Integer> existing) {
        RoomFixture.login("13800000001");
        SessionInfo session = new SessionInfo();
        session.setAnchorid(10001);
        Intent intent = new Intent().putExtra("wish_list_session_info", session)
                .putIntegerArrayListExtra("wish_list_existing_key", existing);
        ELWishListActivity activity = Robolectric.buildActivity(ELWishListActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.el_edit_wish_list_viewpager);
        RoomFixture.await(() -> pager.findViewById(R.id.el_gift_grid_view) != null
                && ((RecyclerView) pager.findViewById(R.id.el_gift_grid_view)).getChildCount() > 2);
        ((RecyclerView) pager.findViewById(R.id.el_gift_grid_view)).getChildAt(2).performClick();
        return activity;
    }

    @Test
    public void aPickedGiftAndATypedCountComeBackClampedTo10000() {
        ELWishListActivity activity = open(new ArrayList<>());
        activity.findViewById(R.id.el_edit_wish_list_input_count).performClick();
        RoomFixture.await(() -> ShadowDialog.getLatestDialog() != null);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.el_wish_list_input_edit);
        input.setText("12000");
        // The field rewrites 12000 to 10000 as it is typed, so the cap applies before confirm is
        // pressed.
        assertEquals("10000", input.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.el_wish_list_input_confirm).performClick();
        activity.findViewById(R.id.el_choose_wish_list_confirm).performClick();

        // The gift comes back as a Serializable extra and the count as an int extra, both on the
        // result intent.
        assertEquals(321, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, ((LiveGift) result.getSerializableExtra("wish_list_choose_gift")).getId());
        assertEquals(10000, result.getIntExtra("wish_list_choose_count", 0));
    }

    @Test
    public void aGiftAlreadyOnTheListIsRefused() {
        ArrayList<Integer> existing = new ArrayList<>();
        existing.add(2);
        ELWishListActivity activity = open(existing);
        // With gift 2 among the existing ids, confirm shows the already-exists string as a toast
        // and keeps the activity open.
        activity.findViewById(R.id.el_choose_wish_list_confirm).performClick();
        assertEquals(activity.getString(R.string.el_wish_list_anchor_gift_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
