/*
 * Opens one room as one account, signs in as another, and then shows the drawer that
 * MoreAnchorsBridge.DEFAULT creates as a dialog on a bare FragmentActivity. On each poll it draws
 * the dialog's window onto an offscreen canvas, which lets the slide settle. It waits until a
 * hot-rooms list has items. The last item's id must then equal the opened room's id.
 */
package com.obtara.easylive.pages.main.fragments;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.bridge.MoreAnchorsBridge;
import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.pages.main.adapters.HomePageHotAdapter;
import com.obtara.easylive.pages.personal.SignIn;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** A10: the more-anchors drawer, made through its bridge's route, slides open and lists the hot rooms (the screen is drawn each frame: the slide settles as it is drawn). */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElMoreAnchorsFragmentTest {

    @Test
    public void drawerListsHotRooms() throws Exception {
        // openRoom returns the room id that the last entry of the drawer's list is compared with
        // below.
        int video = MainFixture.openRoom("13800000001", 1);
        SignIn.as("13800000002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment drawer = (DialogFragment) MoreAnchorsBridge.DEFAULT.createFragment();
        drawer.show(host.getSupportFragmentManager(), "more");
        // The bitmap only serves as a drawing target, sized 1080x1920; nothing reads its pixels.
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        SignIn.await(() -> {
            // getDialog is null until the show transaction has run, so early polls skip drawing
            // instead of throwing.
            if (drawer.getDialog() != null) {
                drawer.getDialog().getWindow().getDecorView().draw(screen);
            }
            // Both checks are needed: the drawer's view can exist while the hot adapter is still
            // empty.
            return drawer.getView() != null
                    && MainFixture.list(drawer.getView(), a -> a instanceof HomePageHotAdapter && a.getItemCount() > 0) != null;
        });
        RecyclerView list = MainFixture.list(drawer.getView(), a -> a instanceof HomePageHotAdapter);
        // The opened room is expected in the last position, so the id is read at getItemCount() -
        // 1.
        assertEquals(video, list.getAdapter().getItemId(list.getAdapter().getItemCount() - 1));
    }
}
