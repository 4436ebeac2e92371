/*
 * Tests the main screen and provides helpers that other tests use. launch signs in, stores an
 * agreed privacy version, starts WelcomeActivity as the launcher and returns the intent it opens.
 * startIntent clears the cached splash path first so that intent goes to main, and start builds
 * MainActivity from it. The tests cover the tab count and double back press, the main_index extra
 * and centre button, the teen-mode offer switched on in the server's store, and the settings
 * entry. Teen-mode pages open WXELSchemeActivity, and nextWeexUrl reads its weexUrl extra.
 */
package com.obtara.easylive.pages.main.activitys;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivity;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.pages.personal.activity.PersonalSetActivity;
import com.obtara.easylive.weex.activity.WXELSchemeActivity;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3: a signed-in start opens the main screen with its four tabs; back twice leaves. A9: teen mode's offer and settings entry. */
@RunWith(HostRunner.class)
public class MainActivityTest {

    /** Signs in as 10002 and starts the launcher the way a second start does, with no splash ad cached (an earlier sign-in in this JVM may have fetched the server's); returns the intent it opens main with. */
    public static Intent startIntent() {
        // -1 is also the default read back for an unset key, so this looks like no picture was
        // ever cached.
        PreferenceHelper.getInstance().put("splash_screen_pic_path", "-1");
        return launch();
    }

    /** Signs in as 10002 and starts the launcher; returns the intent of the screen it opens. */
    static Intent launch() {
        SignIn.as("13800000002");
        // Storing a version of 1 lets the launcher go past the privacy consent that
        // WelcomeActivityTest exercises.
        PreferenceHelper.getInstance().putInt("el_privacy_agreed_version", 1);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // 400 ms of looper time runs any delayed start the welcome screen posted, before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return shadowOf(app).getNextStartedActivity();
    }

    public static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startIntent()).setup().get();
        // Idling runs work the main screen posted during setup before the caller uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void signedInStartShowsFourTabsAndBackTwiceLeaves() {
        Intent next = startIntent();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabExtrasPickTheTabAndTheCentreButtonOpensGoLive() {
        // main_index 2 picks the third tab, since positions count from 0.
        Intent next = startIntent().putExtra("main_index", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        activity.findViewById(R.id.main_launch_live).performClick();
        assertEquals(LivePrepareActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static String nextWeexUrl() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXELSchemeActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("weexUrl");
    }

    @Test
    public void teenModeIsOfferedOncePerDayWhenTheServerEnablesIt() throws Exception {
        // The server's store is changed by reflection, and the finally block resets it so later
        // tests in the same JVM do not see teen mode on.
        Object store = RoomFixture.call("store");
        RoomFixture.setField(store, "enableTeenMode", 1);
        try {
            start();
            SignIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertTrue(nextWeexUrl().contains("young_dialog"));
            // A second start with the offer already shown must start nothing within 3 seconds of
            // looper time.
            start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            RoomFixture.setField(store, "enableTeenMode", 0);
        }
    }

    @Test
    public void settingsEntryOpensTeenModePage() {
        // The user SignIn.as returns is passed to the settings screen as the userinfo extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalSetActivity.class)
                .putExtra("userinfo", SignIn.as("13800000002"));
        PersonalSetActivity settings = Robolectric.buildActivity(PersonalSetActivity.class, intent).setup().get();
        settings.findViewById(R.id.el_setting_youth_mode_layout).performClick();
        assertTrue(nextWeexUrl().contains("young_confirm"));
    }
}
