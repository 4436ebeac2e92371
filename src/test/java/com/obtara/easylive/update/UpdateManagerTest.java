/*
 * Exercises the update path three ways: an updateapk link passed to SchemeRouter, MainActivity's
 * start-up comparison with the server's release, and a direct checkUpdate call. Release data comes
 * from the fixture store's release map, whose updateurl and updatemd5 build the link. OK on the
 * update dialog replaces it with a progress dialog, and after the download an intent typed as an
 * APK is started for the installer. A bad URL ends in a failure toast. A version code equal to the
 * installed one shows no dialog.
 */
package com.obtara.easylive.update;

import com.obtara.easylive.live.receiver.RoomFixture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.AppUtil;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start offers the server's newer version; an updateapk link shows the update dialog; its OK downloads the release's APK and hands it to the installer. */
@RunWith(HostRunner.class)
public class UpdateManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void updateLinkShowsTheDialogAndOkDownloadsTheReleaseForTheInstaller() throws Exception {
        Map<String, Object> release = (Map<String, Object>) RoomFixture.storeField("release");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The download URL is URL-encoded so its own query characters do not split the link's
        // query; the md5 goes in unencoded.
        SchemeRouter.handleUrl(activity, "xiaochangmars://?ac=updateapk&md5=" + release.get("updatemd5") + "&url="
                + URLEncoder.encode((String) release.get("updateurl"), "UTF-8"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals(activity.getString(R.string.el_update_test_message),
                ((TextView) update.findViewById(R.id.el_update_dialog_content_tv)).getText().toString());

        update.findViewById(R.id.el_update_ok_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotSame(update, progress);
        assertTrue(!update.isShowing());
        Intent[] install = new Intent[1];
        // The download completes asynchronously, so the install start is polled. The assignment
        // inside the condition keeps the intent it found.
        RoomFixture.await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedDownloadIsToldToTheUser() throws Exception {
        Map<String, Object> release = (Map<String, Object>) RoomFixture.storeField("release");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.handleUrl(activity, "xiaochangmars://?ac=updateapk&md5=" + release.get("updatemd5") + "&url="
                + URLEncoder.encode(release.get("updateurl") + ".gone", "UTF-8"));
        ShadowDialog.getLatestDialog().findViewById(R.id.el_update_ok_tv).performClick();
        // Polled because the toast appears only after the asynchronous download attempt fails.
        RoomFixture.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startOffersTheNewerVersionTheServerNames() throws Exception {
        ((Map<String, Object>) RoomFixture.storeField("release")).putAll(Map.of("versioncode", 99999, "updateinfo", "Version 2"));
        // versioncode 99999 is set above the installed code before MainActivity starts, so its
        // start-up check finds a newer version and shows that release's updateinfo.
        SignIn.as("13800000002");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a dialog that has the update content view, so a dialog without that view does
        // not end the wait.
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.el_update_dialog_content_tv) != null);
        assertEquals("Version 2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.el_update_dialog_content_tv)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theInstalledVersionIsNotOfferedAgain() throws Exception {
        Map<String, Object> release = (Map<String, Object>) RoomFixture.storeField("release");
        UpdateInfo info = new UpdateInfo();
        // The version code equals the installed one and mustupdate is 0, so no offer is due.
        info.setVersioncode(AppUtil.getVersionCode());
        info.setMustupdate("0");
        info.setUpdateurl((String) release.get("updateurl"));
        info.setUpdatemd5((String) release.get("updatemd5"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.getInstance().checkUpdate(activity, info);
        // Advances six seconds of main-looper time so that any delayed show would already have run
        // before the assertion that no dialog exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
