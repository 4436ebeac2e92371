/*
 * Checks that a heartbeat broadcast makes the app fetch a new follow notice. The first test
 * follows the signed-in user and ticks the heartbeat every 2 s until a badge shows on the Messages
 * tab with count 1. Then it selects that tab and expects the latest notification to carry number
 * 1. The second test sends the heartbeats while another activity is in front and waits for
 * NoticeManager's unread count to rise. Afterwards it deletes the notices locally and on the
 * server.
 */
package com.obtara.easylive.badger.heartbeat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.obtara.easylive.global.HeartbeatManager;
import com.obtara.easylive.golden.PersonalGoldActivity;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.main.activitys.MainActivityTest;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.special.live.view.ELBadgeView;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** O2: a heartbeat on the main page fetches the new notice; the Messages tab and the launcher icon show the count. */
@RunWith(HostRunner.class)
public class HeartBeatReceiverTest {

    /**
     * Depth-first search for the first visible ELBadgeView; a hidden badge is skipped, and views
     * that are not groups end the descent.
     */
    private static ELBadgeView badge(View v) {
        if (v instanceof ELBadgeView && v.getVisibility() == View.VISIBLE) {
            return (ELBadgeView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ELBadgeView found = badge(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void heartbeatBringsTheNewNoticeToTheTabAndLauncherBadges() throws Exception {
        MainActivity main = MainActivityTest.start();
        // Another user follows 10002, which the test expects to create one follow notice.
        MainFixture.call("api.php?ac=followuser&userid=10002&token=" + RoomFixture.token("13800000001"));
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The app asks for notices at most once in 15 s of real time: tick every 2 s, as its timer would, until one goes out.
        long[] nextTick = {0};
        SignIn.await(() -> {
            if (System.currentTimeMillis() >= nextTick[0]) {
                nextTick[0] = System.currentTimeMillis() + 2000;
                // A local broadcast of MESSAGE_ACTION stands for the heartbeat timer firing.
                LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(HeartbeatManager.MESSAGE_ACTION));
            }
            // Tab index 2 is the Messages tab; the search starts at its parent so a badge beside
            // the tab view is found too.
            return badge((View) tabs.getTabAt(2).view.getParent()) != null;
        });
        assertEquals("1", badge((View) tabs.getTabAt(2).view.getParent()).getText().toString());

        tabs.getTabAt(2).select();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Selecting the tab is followed by the launcher notification; the last one shown must
        // carry number 1.
        SignIn.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.get(shown.size() - 1).number);
    }

    @Test
    public void aHeartbeatOnAnotherScreenStillFetchesTheNewNotice() throws Exception {
        MainActivityTest.start();
        // A second screen is brought up in front to show that the fetch does not depend on the
        // main page being in front.
        ActivityController<PersonalGoldActivity> other = Robolectric.buildActivity(PersonalGoldActivity.class).setup();
        com.obtara.easylive.special.global.NoticeManager notices = com.obtara.easylive.special.global.NoticeManager.getInstance();
        // Unread count before, so the wait looks for a rise rather than a fixed number.
        long before = notices.getUnreadCount();
        String token = RoomFixture.token("13800000003");
        // Cancelling first makes the follow new even if an earlier run left this user following,
        // so a fresh notice is created.
        MainFixture.call("api.php?ac=cancelfollow&userid=10002&token=" + token);
        MainFixture.call("api.php?ac=followuser&userid=10002&token=" + token);
        long[] nextTick = {0};
        try {
            SignIn.await(() -> {
                if (System.currentTimeMillis() >= nextTick[0]) {
                    nextTick[0] = System.currentTimeMillis() + 2000;
                    LocalBroadcastManager.getInstance(other.get()).sendBroadcast(new Intent(HeartbeatManager.MESSAGE_ACTION));
                }
                // Polled after each tick; SignIn.await ends once the count passes the earlier
                // value.
                return notices.getUnreadCount() > before;
            });
        } finally {
            // The notices outlive the test, on the phone and on the server; the other case counts its own.
            notices.deleteByBigType(1);
            ((List<?>) RoomFixture.userField(10002, "notices")).clear();
        }
    }
}
