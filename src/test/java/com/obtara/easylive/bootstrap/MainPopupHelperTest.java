package com.obtara.easylive.bootstrap;

import android.app.Dialog;
import android.app.NotificationManager;
import android.view.ViewGroup;

import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.main.activitys.MainActivityTest;
import com.obtara.easylive.pages.personal.SignIn;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A8: after start the main screen asks for push notices when they are off, then points at the start-live button. */
@RunWith(HostRunner.class)
public class MainPopupHelperTest {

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
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = MainActivityTest.start();
        ViewGroup anchor = main.findViewById(R.id.main_anchor_launch_view);
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.push_notice_close_iv) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertFalse(bubbleShown(anchor));
        prompt.findViewById(R.id.push_notice_close_iv).performClick();
        assertFalse(prompt.isShowing());
        SignIn.await(() -> bubbleShown(anchor));
    }
}
