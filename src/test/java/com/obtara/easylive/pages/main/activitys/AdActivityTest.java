/*
 * Checks the splash ad flow. startAd signs in through MainActivityTest, waits until the picture
 * path saved in preferences exists on disk, then starts the launcher again and builds the
 * AdActivity it opens. One test lets looper time run the countdown until MainActivity starts. The
 * other taps skip, then builds a fresh ad screen and taps its image, and checks the link carried
 * in the intent to main. Main then routes that link to RankActivity. nextStarted drains the main
 * looper before it reads the next started activity.
 */
package com.obtara.easylive.pages.main.activitys;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.main.RankActivity;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.utils.FileUtils;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2: the splash ad the server's config offers is fetched at sign-in; the next start shows it; its countdown and skip open main, a tap follows its link. */
@RunWith(HostRunner.class)
public class AdActivityTest {

    /** Signs in and starts, which fetches the config's splash ad; once its picture is cached, starts again; returns the ad screen. */
    private AdActivity startAd() throws Exception {
        MainActivityTest.startIntent();
        // MainActivityTest.startIntent first stores -1 as the path, so this waits until sign-in
        // has saved the path of a picture that exists.
        SignIn.await(() -> FileUtils.isPathExists(PreferenceHelper.getInstance().getString("splash_screen_pic_path", "-1")));
        // With the picture now on disk, the assertion below expects this launch to open
        // AdActivity.
        Intent next = MainActivityTest.launch();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, next).setup().get();
    }

    private String nextStarted() {
        // Idling first runs any posted start, so getNextStartedActivity sees it. A null return
        // means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void countdownEndsInMain() throws Exception {
        AdActivity ad = startAd();
        TextView skip = ad.findViewById(R.id.skip_button);
        assertEquals(ad.getString(R.string.el_splashscreen_countdown, 3), skip.getText().toString());
        // 2100 ms of looper time moves the label from 3 to 1, about one step a second, and 1000 ms
        // more ends the countdown and starts main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(ad.getString(R.string.el_splashscreen_countdown, 1), skip.getText().toString());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipOpensMainAndTapFollowsTheLink() throws Exception {
        AdActivity ad = startAd();
        ad.findViewById(R.id.skip_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());

        // The second ad screen is built with no intent, and its image click is expected to pass
        // the ad link to main as bundle_ad_uri.
        ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        ad.findViewById(R.id.image).performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("xiaochangmars://?ac=elrankjump&ranktype=rich&type=1&rankname=财富榜", main.getStringExtra("bundle_ad_uri"));
        // Building main with that intent lets it route the link, and the next assertion expects
        // that to start RankActivity.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(RankActivity.class.getName(), nextStarted());
        // ad now refers to the second screen, so the image tap must close it too.
        assertTrue(ad.isFinishing());
    }
}
