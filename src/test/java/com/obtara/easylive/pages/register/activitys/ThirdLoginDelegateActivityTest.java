/*
 * Builds a login screen first and then the third-party trampoline with the WEIXIN account type. It
 * then calls the trampoline's onActivityResult with RESULT_OK and no data. The test expects both
 * activities to finish and MainActivity to be the next start recorded on the application, which
 * shows the result reached the already open login screen. The login activity must exist before the
 * trampoline runs, since the trampoline looks it up.
 */
package com.obtara.easylive.pages.register.activitys;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.special.model.AccountType;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B4: the third-party trampoline finds the open login screen and hands the result it receives back to it. */
@RunWith(HostRunner.class)
public class ThirdLoginDelegateActivityTest {

    @Test
    public void theResultGoesBackToLoginAndBothClose() {
        Application app = RuntimeEnvironment.getApplication();
        ELLoginActivity login = Robolectric.buildActivity(ELLoginActivity.class).setup().get();
        Intent intent = new Intent(app, ThirdLoginDelegateActivity.class).putExtra("type", AccountType.ACCOUNT_TYPE_WEIXIN);
        ThirdLoginDelegateActivity delegate = Robolectric.buildActivity(ThirdLoginDelegateActivity.class, intent).setup().get();

        // Invokes the callback directly rather than launching a real third-party app; the data
        // intent is null.
        delegate.onActivityResult(100, Activity.RESULT_OK, null);
        assertTrue(delegate.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
