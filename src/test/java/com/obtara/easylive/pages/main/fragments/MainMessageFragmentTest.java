/*
 * Before MainActivity starts, the viewer follows user 10001, and anchor 13800000001 opens a live
 * and summons fans through raw server calls. The test selects the third bottom tab and waits for
 * the notice label. It then climbs from that label to the row holding the unread counter and
 * checks the count and the content. A tap must start WXELSchemeActivity with a weexUrl whose url
 * parameter points at the notice script the server serves.
 */
package com.obtara.easylive.pages.main.fragments;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.main.activitys.MainActivityTest;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.weex.activity.WXELSchemeActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A7: a followed anchor's summons reaches the messages tab as a notice row with its unread count; a tap opens the server's notice page. */
@RunWith(HostRunner.class)
public class MainMessageFragmentTest {

    @Test
    public void summonShowsAsUnreadNoticeWhoseRowOpensTheNoticePage() throws Exception {
        // The follow comes first, so the summons below has a follower to reach.
        MainFixture.call("api.php?ac=followuser&userid=10001&token=" + RoomFixture.token("13800000002"));
        String anchor = RoomFixture.token("13800000001");
        // The summons is sent while this anchor's live is open, using the same anchor token.
        MainFixture.call("live.php?ac=startmylivenew&title=Tonight&livetype=1&token=" + anchor);
        MainFixture.call("live.php?ac=summonfans&content=Come+in&token=" + anchor);

        MainActivity main = MainActivityTest.start();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        View root = main.getWindow().getDecorView();
        SignIn.await(() -> MainFixture.text(root, "通知") != null);
        // The label's direct parent need not be the row, so the loop climbs until an ancestor
        // holds the unread counter; if none does, the climb leaves the view tree and the cast
        // throws.
        View row = (View) MainFixture.text(root, "通知").getParent();
        while (row.findViewById(R.id.liveroom_notice_unreadNum) == null) {
            row = (View) row.getParent();
        }
        assertEquals("1", ((TextView) row.findViewById(R.id.liveroom_notice_unreadNum)).getText().toString());
        // The row's content shows the anchor's name, not the summons text that was sent.
        assertEquals("主播一号", ((TextView) row.findViewById(R.id.liveroom_notice_content)).getText().toString());

        row.performClick();
        // weexUrl is parsed as a URI so that only its url query parameter is compared.
        Uri page = Uri.parse(RoomFixture.nextStarted(main, WXELSchemeActivity.class).getStringExtra("weexUrl"));
        String served = RoomFixture.call("baseUrl") + "weex/elNotice.js";
        assertEquals(served, page.getQueryParameter("url"));
        // Opening the URL confirms that the server really returns a non-empty body for the page
        // that the intent names.
        try (java.io.InputStream in = new java.net.URL(served).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
