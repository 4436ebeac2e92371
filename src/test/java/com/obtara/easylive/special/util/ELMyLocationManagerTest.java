/*
 * Shows the location dialog, dismisses it with back, and asks again on the same activity. The
 * second call must produce a new dialog that is showing, so a back dismissal has to count as the
 * last dialog being gone.
 */
package com.obtara.easylive.special.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location dialog shows again once the last one is gone, however it went. */
@RunWith(HostRunner.class)
public class ELMyLocationManagerTest {

    @Test
    public void aDialogClosedByBackLetsTheNextOneShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ELMyLocationManager.showLocationDialog(activity);
        // The dialog may be shown through a post to the main looper, so the looper is idled before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.onBackPressed();
        // Idled so that the back dismissal completes before the second show is requested.
        shadowOf(Looper.getMainLooper()).idle();
        ELMyLocationManager.showLocationDialog(activity);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

}
