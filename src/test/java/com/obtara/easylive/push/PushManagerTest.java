/*
 * Signs a user in and feeds a JSON payload with an id, content and url to the vendor push receiver
 * service. It expects exactly one notification, whose content intent targets MainActivity. It then
 * builds MainActivity from that intent as a tap would and drains the started activities until
 * PersonalSetActivity appears. This shows that the url in the payload is routed to the settings
 * screen.
 */
package com.obtara.easylive.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.push.RemoteMessage;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.pages.personal.activity.PersonalSetActivity;
import com.obtara.easylive.push.huawei.HuaweiPushReceiver;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A vendor pass-through message as the vendor service hands it to the receiver, shown and then tapped. */
@RunWith(HostRunner.class)
public class PushManagerTest {

    /**
     * Initialized per test instance, which JUnit creates anew for each test, so it is the current
     * test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void vendorMessageShowsANotificationWhoseTapOpensWhatItNames() {
        SignIn.as("13800000002");
        HuaweiPushReceiver receiver = Robolectric.buildService(HuaweiPushReceiver.class).create().get();
        receiver.onMessageReceived(new RemoteMessage(
                "{\"id\":77,\"content\":\"settings changed\",\"url\":\"xiaochangmars://?ac=elsetting\"}"));
        // Runs posted work so that the notification exists before the manager is queried.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntent reads the intent wrapped in the PendingIntent, so the tap can be replayed
        // by building MainActivity with it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // MainActivity may start other activities first, so starts are consumed one at a time.
        // assertNotNull fails the test if they run out before PersonalSetActivity appears.
        do {
            next = shadowOf(app).getNextStartedActivity();
            assertNotNull(next);
        } while (!PersonalSetActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
