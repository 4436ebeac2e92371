package com.obtara.easylive.pages.main.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.special.global.BrowserActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2: with a cached splash picture the launcher shows the ad; its countdown and skip open main, a tap follows its link. */
@RunWith(HostRunner.class)
public class AdActivityTest {

    /** Caches a picture and its link as SplashPictureHelper stores them, then starts as a signed-in user; returns the ad screen. */
    private AdActivity startAd(String link) throws Exception {
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "splash.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreferenceHelper.getInstance().put("splash_screen_pic_path", pic.getAbsolutePath());
        PreferenceHelper.getInstance().put("splash_sreen_showtime", "3");
        PreferenceHelper.getInstance().put("splash_sreen_redirecturl", link);
        Intent next = MainActivityTest.startIntent();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdActivity.class, next).setup().get();
    }

    private String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void countdownEndsInMain() throws Exception {
        AdActivity ad = startAd("");
        TextView skip = ad.findViewById(R.id.skip_button);
        assertEquals(ad.getString(R.string.el_splashscreen_countdown, 3), skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(ad.getString(R.string.el_splashscreen_countdown, 1), skip.getText().toString());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipOpensMainAndTapFollowsTheLink() throws Exception {
        AdActivity ad = startAd("xiaochangmars://?ac=webview&url=http%3A%2F%2F127.0.0.1%2Fad");
        ad.findViewById(R.id.skip_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());

        ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        ad.findViewById(R.id.image).performClick();
        assertEquals(BrowserActivity.class.getName(), nextStarted());
        assertTrue(ad.isFinishing());
    }
}
