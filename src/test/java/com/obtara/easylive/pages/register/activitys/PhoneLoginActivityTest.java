/*
 * Covers phone sign-in end to end against the runner's stub server, plus the validation that stops
 * it early. The first test goes from the login screen to PhoneLoginActivity, requests a code,
 * reads it back through lastSmsCode and signs in. It checks the result code, the session's user id
 * and the start of MainActivity. It then drops the in-memory CurrentUser instance and runs
 * WelcomeActivity to show the same user id comes back. The second test checks the empty-number and
 * malformed-number toasts, and that a too-short code is cleared without finishing. waitFor is the
 * polling loop the server-dependent steps rely on.
 */
package com.obtara.easylive.pages.register.activitys;

import com.obtara.easylive.live.receiver.RoomFixture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obtara.easylive.R;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.main.activitys.WelcomeActivity;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.utils.FileUtils;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class PhoneLoginActivityTest {

    /** The code the server sent; the runner's StubServer lives outside Robolectric's class loader. */
    private static String lastSmsCode(String phone) {
        try {
            return (String) RoomFixture.call("lastSmsCode", phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each round idles the main looper so posted callbacks run, then sleeps 20 ms so background
     * work can progress. The closing assert re-checks the condition, so running out of rounds
     * fails the test instead of passing silently.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) { // 30 s: the splash ad's config and picture come after sign-in
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aCodeFromTheServerSignsInOpensMainAndTheSessionOutlivesARestart() throws Exception {
        ELLoginActivity login = Robolectric.buildActivity(ELLoginActivity.class).setup().get();
        // Shows the normal login directly instead of waiting out the delayed switch.
        login.showNormalLogin();
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.checkImage).performClick();
        login.findViewById(R.id.login_cb_phone).performClick();
        // Keeps the intent passed to startActivityForResult so that the same intent can later be
        // handed back to the login screen through receiveResult.
        Intent toPhone = shadowOf(login).getNextStartedActivityForResult().intent;

        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class, toPhone).setup().get();
        String phone = "13912345678";
        ((EditText) activity.findViewById(R.id.el_phone)).setText(phone);
        activity.findViewById(R.id.el_send).performClick();
        // A code exists only after the send request has reached the stub server.
        waitFor(() -> lastSmsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.el_code)).setText(lastSmsCode(phone));
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int userId = UserSession.getUserInfo().getUserId();
        assertTrue(userId > 0);

        // Delivers RESULT_OK to the login screen as if the phone screen had returned. The test
        // then expects login to finish and looks for the MainActivity start on the application's
        // shadow.
        shadowOf(login).receiveResult(toPhone, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Nulling the private static instance through reflection drops the cached user. The later
        // id comparison therefore shows that the session is rebuilt, not merely still held in
        // memory.
        Field instance = CurrentUser.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PreferenceHelper.getInstance().putInt("el_privacy_agreed_version", 1);
        // The splash ad fetched at sign-in (AdActivityTest's job) is set aside, so the restart goes straight to main.
        waitFor(() -> FileUtils.isPathExists(PreferenceHelper.getInstance().getString("splash_screen_pic_path", "-1")));
        PreferenceHelper.getInstance().put("splash_screen_pic_path", "-1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Five seconds of looper time let the welcome screen's delayed steps run before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(userId, UserSession.getUserInfo().getUserId());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyOrMalformedNumberIsRefusedAndAShortCodeIsCleared() {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        activity.findViewById(R.id.el_send).performClick();
        assertEquals(activity.getString(R.string.el_register_phone_error_null), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.el_phone)).setText("12345");
        activity.findViewById(R.id.el_send).performClick();
        assertEquals(activity.getString(R.string.el_register_phone_error), ShadowToast.getTextOfLatestToast());

        EditText code = activity.findViewById(R.id.el_code);
        // A three-digit code is treated as too short: the click clears the field and the activity
        // stays open.
        code.setText("123");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("", code.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
