/*
 * Opens the share sheet through ShareManager.forwardShareEvent from a plain Activity, passing a
 * title, summary, target url and a nested "tag" bundle. Each SdkCallback outcome is recorded in
 * results. tap() finds a channel cell in the sheet's grid by its label and clicks it. The
 * CHANNEL_QQ case expects the sheet closed and a single not-shared outcome. The CHANNEL_WEIXIN
 * case expects an install prompt and no outcome yet. The CHANNEL_WEIBO case waits for the
 * not-installed toast.
 */
package com.obtara.easylive.social.share.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.sdk.SdkCallback;
import com.obtara.easylive.social.share.ShareChannel;
import com.obtara.easylive.special.app.ShareManager;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** N1: a page shared through the app's share hook, on a phone without WeChat or QQ. */
@RunWith(com.tortavio.host.HostRunner.class)
public class ShareDialogHelperTest {

    /**
     * Holds outcomes in arrival order. It is a fresh list for every test, since JUnit builds a new
     * instance each time.
     */
    private final List<String> results = new ArrayList<>();
    private Activity page;
    /**
     * The dialog opened by forwardShareEvent; later dialogs, such as the install prompt, are
     * fetched separately.
     */
    private Dialog sheet;

    private void openSheet() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle share = new Bundle();
        share.putString("title", "Tonight");
        share.putString("summary", "Come and listen");
        share.putString("targetUrl", "https://example.invalid/room/1");
        Bundle stats = new Bundle();
        stats.putInt("sessionid", 1);
        share.putBundle("tag", stats);
        ShareManager.getInstance().forwardShareEvent(page, share, new SdkCallback<HXShareType>() {
            @Override
            public void onSuccess(HXShareType type) {
                results.add("shared " + type);
            }

            @Override
            public void onError(int code, String message) {
                results.add("not shared");
            }
        });
        // Requires forwardShareEvent to show the sheet before returning, so that the latest dialog
        // at this point is the sheet itself.
        sheet = ShadowDialog.getLatestDialog();
    }

    private void tap(String channel) {
        GridView grid = sheet.findViewById(R.id.share_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Asks the adapter for a new view per position instead of reading the grid's children.
            // Because this view is not attached to the grid, the click only acts if getView puts a
            // listener on the cell itself.
            TextView item = (TextView) grid.getAdapter().getView(i, null, grid);
            if (channel.contentEquals(item.getText())) {
                item.performClick();
                return;
            }
        }
        // Throws when no cell matches, so a missing channel fails the test instead of letting it
        // pass without a click.
        throw new AssertionError("no channel " + channel);
    }

    @Test
    public void sharingToQqWithoutQqEndsAsNotShared() {
        openSheet();
        tap(ShareChannel.CHANNEL_QQ);
        assertFalse(sheet.isShowing());
        assertEquals(List.of("not shared"), results);
    }

    @Test
    public void sharingToWeChatWithoutWeChatAsksToInstallIt() {
        openSheet();
        tap(ShareChannel.CHANNEL_WEIXIN);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.wx_share_message),
                ((TextView) ask.findViewById(R.id.dialog_content_text)).getText().toString());
        // While the install prompt is open, no callback has fired, so nothing is recorded.
        assertEquals(List.of(), results);
    }

    @Test
    public void sharingToWeiboWithoutWeiboSaysItIsNotInstalled() {
        openSheet();
        tap(ShareChannel.CHANNEL_WEIBO);
        // The toast appears later, so this polls until the latest toast matches.
        RoomFixture.await(() -> page.getString(R.string.el_share_channel_sina_not_install).equals(ShadowToast.getTextOfLatestToast()));
    }
}
