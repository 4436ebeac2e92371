/*
 * Exercises the main screen's popups. With notifications off, the push prompt must show first, and
 * the start-live bubble only after it is closed. A new user is offered today's gift, and taking it
 * marks the first gift as taken on the server. With the server flag on and today's watch time at
 * the threshold, returning to the screen shows the store-rating prompt. Shared state changed by a
 * test is set back in finally blocks.
 */
package com.obtara.easylive.bootstrap;

import android.app.Dialog;
import android.app.NotificationManager;
import android.view.ViewGroup;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.main.activitys.MainActivityTest;
import com.obtara.easylive.pages.personal.SignIn;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A8: the main screen's popups: the new-user gift, the store rating, the push prompt and the start-live bubble. */
@RunWith(HostRunner.class)
public class MainPopupHelperTest {

    /**
     * Looks only at the anchor's direct children for a shown BubbleTextView.
     */
    private static boolean bubbleShown(ViewGroup anchor) {
        for (int i = 0; i < anchor.getChildCount(); i++) {
            if (anchor.getChildAt(i) instanceof com.cpiz.android.bubbleview.BubbleTextView && anchor.getChildAt(i).isShown()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void notificationsOffAsksForPushThenShowsTheStartLiveBubble() {
        // Notifications off is what makes the app offer the push prompt.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // A first open: the app's preference store outlives a test, so an earlier start in this JVM may have used the flag up.
        com.obtara.easylive.base.app.util.PreferenceHelper.getInstance().putBoolean(
                "first_open_app_for_start_live_tip" + com.obtara.easylive.utils.AppUtil.getVersionCode(), true);
        MainActivity main = MainActivityTest.start();
        ViewGroup anchor = main.findViewById(R.id.main_anchor_launch_view);
        // The push prompt is recognised by its close button, since other dialogs may also be
        // latest.
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.push_notice_close_iv) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // While the prompt is up the bubble must not show yet.
        assertFalse(bubbleShown(anchor));
        prompt.findViewById(R.id.push_notice_close_iv).performClick();
        // Closing dismisses the prompt at once, before the bubble wait begins.
        assertFalse(prompt.isShowing());
        SignIn.await(() -> bubbleShown(anchor));
    }

    @Test
    public void aNewUserIsOfferedTodaysGiftAndTakesIt() throws Exception {
        // Signs in as a fresh user, whose id is used below to check the server record.
        SimpleUserInfo me = SignIn.as("13800000031");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The gift dialog is looked up by its tag in the activity's fragment manager.
        SignIn.await(() -> main.getSupportFragmentManager().findFragmentByTag("ElNewUserGiftDialogFragment") != null);
        androidx.fragment.app.DialogFragment gift = (androidx.fragment.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("ElNewUserGiftDialogFragment");
        // The receive button's id comes from the weex module's R class.
        gift.getDialog().findViewById(com.tortavio.weex.R.id.btn_receive).performClick();
        SignIn.await(() -> !gift.isAdded());
        // The first entry of the user's newUserGiftsTaken array on the server must be set after
        // taking the gift.
        assertTrue(((boolean[]) RoomFixture.userField(me.getUserId(), "newUserGiftsTaken"))[0]);
        // Tearing the activity down keeps it from lingering into later tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void theRatingPromptShowsOnReturnWhenTheServerEnablesItAndTodaysWatchTimeIsReached() throws Exception {
        // The rating prompt is only expected while the server's enableUserEvaluation flag is 1.
        RoomFixture.setField(RoomFixture.call("store"), "enableUserEvaluation", 1);
        try {
            // Today's stored watch time is set to exactly MainPopupHelper.evaluateThreshold, so
            // the threshold is reached.
            com.obtara.easylive.utils.PreferenceUtils.putFloat(com.obtara.easylive.utils.DateUtils.today(), MainPopupHelper.evaluateThreshold);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.startIntent()).setup();
            SignIn.await(() -> {
                // The prompt is tied to returning to the screen, so each poll pauses and resumes
                // the activity until the rating dialog shows.
                main.pause().resume();
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.el_market_evaluate_go_tv) != null;
            });
            main.pause().stop().destroy();
        } finally {
            // Both the server flag and today's watch time are reset even on failure, so later
            // tests do not see the prompt.
            RoomFixture.setField(RoomFixture.call("store"), "enableUserEvaluation", 0);
            com.obtara.easylive.utils.PreferenceUtils.putFloat(com.obtara.easylive.utils.DateUtils.today(), 0f);
        }
    }
}
