/*
 * Builds WelcomeActivity as the launcher would and drains the main looper so its privacy dialog is
 * up. It then presses the dialog's agree or cancel button, found by its text through
 * RoomFixture.withText. Agreeing must start ELLoginActivity, finish the welcome screen and later
 * store a non-zero agreed version. Declining must finish it with nothing started.
 */
package com.obtara.easylive.pages.main.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: a first start asks for privacy consent; agreeing opens the login screen, declining closes the app. */
@RunWith(HostRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // Idling runs posted work, so the dialog is shown before the tests look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void agreeingOpensLoginAndStoresTheServersVersion() throws Exception {
        WelcomeActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RoomFixture.withText(dialog.getWindow().getDecorView(), activity.getString(R.string.el_agree)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ELLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The version can be stored after the click returns, so this polls up to 100 times at 50
        // ms, about 5 seconds, and idles the looper between checks.
        for (int i = 0; i < 100 && PreferenceHelper.getInstance().getInt("el_privacy_agreed_version", 0) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PreferenceHelper.getInstance().getInt("el_privacy_agreed_version", 0) > 0);
    }

    @Test
    public void decliningClosesTheApp() {
        WelcomeActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RoomFixture.withText(dialog.getWindow().getDecorView(), activity.getString(R.string.el_cancel)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // A null intent shows that declining started no screen at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
