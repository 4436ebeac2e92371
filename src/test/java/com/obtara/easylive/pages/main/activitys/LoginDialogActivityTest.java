/*
 * Starts the login prompt with the Application as context and builds it from the started intent.
 * Back must leave it open. The login button must open ELLoginActivity with
 * bundle_login_only_finish false and finish the prompt.
 */
package com.obtara.easylive.pages.main.activitys;

import android.app.Application;
import android.content.Intent;

import com.obtara.easylive.R;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B5: the guest prompt, started from the Application, opens the login screen and closes itself. */
@RunWith(HostRunner.class)
public class LoginDialogActivityTest {

    @Test
    public void theGuestPromptOpensLoginAndBackDoesNotCloseIt() {
        Application app = RuntimeEnvironment.getApplication();
        LoginDialogActivity.startLoginDialog(app);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        LoginDialogActivity activity = Robolectric.buildActivity(LoginDialogActivity.class, prompt).setup().get();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_to_login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ELLoginActivity.class.getName(), login.getComponent().getClassName());
        // A default of true makes this fail unless the extra is present and false.
        assertFalse(login.getBooleanExtra("bundle_login_only_finish", true));
        assertTrue(activity.isFinishing());
    }
}
