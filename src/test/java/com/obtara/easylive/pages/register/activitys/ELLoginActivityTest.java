/*
 * Builds the login screen, lets three seconds of main-looper time pass, and expects the
 * normal-login fragment in content_fragment. The phone button must start nothing until the
 * agreement image is clicked, and PhoneLoginActivity afterwards. The QQ button must leave the
 * not-installed toast once the looper has run.
 */
package com.obtara.easylive.pages.register.activitys;

import android.os.Looper;

import com.obtara.easylive.R;
import com.obtara.easylive.pages.register.fragments.ELNormalLoginFragment;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1: without a SIM the one-tap login gives way to the normal login; its buttons wait for the agreement. */
@RunWith(HostRunner.class)
public class ELLoginActivityTest {

    @Test
    public void withoutASimTheNormalLoginShowsItsPhoneButtonOpensPhoneLoginAndQqAnswersNotInstalled() {
        ELLoginActivity activity = Robolectric.buildActivity(ELLoginActivity.class).setup().get();
        // Advances the paused main looper's clock by three seconds so that posts delayed up to
        // then run, instead of sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof ELNormalLoginFragment);

        activity.findViewById(R.id.login_cb_phone).performClick();
        // A null next start means the click was refused because the agreement was not yet ticked.
        assertNull("the agreement must be ticked first", shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.checkImage).performClick();
        activity.findViewById(R.id.login_cb_phone).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.login_cb_qq).performClick();
        // Runs pending main-looper work so that the toast shown in response to the click is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
