/*
 * Drives the settings screen under Robolectric, with a signed-in user passed in as the "userinfo"
 * extra. One test puts a 2048-byte file in the cache directory and waits for the cache row to show
 * a KB figure. It then clicks the row, confirms, and waits for "0.0 B" and for the file to be
 * gone. The other test clicks the logout row, confirms, and expects the session cleared, the
 * activity finishing and the login screen started next. Both depend on confirm(), which acts on
 * whatever dialog opened last, so it must follow the click that opens the confirmation.
 */
package com.obtara.easylive.pages.personal.activity;

import android.content.Intent;

import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.pages.register.activitys.ELLoginActivity;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.ui.widget.InfoLayout;
import com.obtara.easylive.utils.PathUtils;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C7: settings shows and clears the cache, and logs out to the login page. */
@RunWith(HostRunner.class)
public class PersonalSetActivityTest {

    /**
     * Acts on the most recently shown dialog, so it is only meaningful right after a click that
     * opened a confirmation dialog carrying confirm_btn.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void theCacheSizeIsShownAndCleared() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalSetActivity.class)
                .putExtra("userinfo", SignIn.as("13800000002"));
        // The file is written before the activity is built so that the first size reading already
        // includes it; the test expects these 2048 bytes to make the label end in KB.
        File cached = new File(PathUtils.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        PersonalSetActivity activity = Robolectric.buildActivity(PersonalSetActivity.class, intent).setup().get();
        InfoLayout cache = activity.findViewById(R.id.el_setting_clean_layout);
        // Polls rather than reading the label once, because the size may only appear after setup
        // returns.
        SignIn.await(() -> cache.getRightText().endsWith("KB"));

        cache.performClick();
        confirm();
        SignIn.await(() -> cache.getRightText().equals("0.0 B"));
        assertFalse(cached.exists());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalSetActivity.class)
                .putExtra("userinfo", SignIn.as("13800000002"));
        PersonalSetActivity activity = Robolectric.buildActivity(PersonalSetActivity.class, intent).setup().get();
        activity.findViewById(R.id.el_setting_logout_layout).performClick();
        confirm();

        assertFalse(UserSession.isLogin());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ELLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
