package com.obtara.easylive.pages.main.fragments;

import android.view.View;
import android.widget.TextView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.main.activitys.MainActivityTest;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/** A7: a followed anchor's summons reaches the messages tab as a notice row with its unread count. */
@RunWith(HostRunner.class)
public class MainMessageFragmentTest {

    @Test
    public void summonShowsAsUnreadNotice() throws Exception {
        MainFixture.call("api.php?ac=followuser&userid=10001&token=" + RoomFixture.token("13800000002"));
        String anchor = RoomFixture.token("13800000001");
        MainFixture.call("live.php?ac=startmylivenew&title=Tonight&livetype=1&token=" + anchor);
        MainFixture.call("live.php?ac=summonfans&content=Come+in&token=" + anchor);

        MainActivity main = MainActivityTest.start();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        View root = main.getWindow().getDecorView();
        SignIn.await(() -> MainFixture.text(root, "Notices") != null);
        View row = (View) MainFixture.text(root, "Notices").getParent();
        while (row.findViewById(R.id.liveroom_notice_unreadNum) == null) {
            row = (View) row.getParent();
        }
        assertEquals("1", ((TextView) row.findViewById(R.id.liveroom_notice_unreadNum)).getText().toString());
        assertEquals("Anchor One", ((TextView) row.findViewById(R.id.liveroom_notice_content)).getText().toString());
    }
}
