package com.obtara.easylive.live.publisher.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obtara.easylive.live.callback.ResultCallback;
import com.obtara.easylive.live.callback.UserActionListener;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.tortavio.host.HostRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The co-host countdown with accept and reject. */
@RunWith(HostRunner.class)
public class CountdownDialogTest {

    @Test
    public void countdownLeftToRunOutIsRejected() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] rejected = new boolean[1];
        CountdownDialog dialog = new CountdownDialog(activity, new SessionInfo(), new UserActionListener() {
            @Override
            public void onUserAccepted(MCUser user, ResultCallback callback) {
            }

            @Override
            public void onUserRejected(MCUser user, ResultCallback callback) {
                rejected[0] = true;
            }
        });
        dialog.show();
        // The timer counts real seconds: its ticks up to the time the animation's end closes the dialog (8.5 s), then
        // the animation's whole course.
        Thread.sleep(8300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(rejected[0]);
    }
}
