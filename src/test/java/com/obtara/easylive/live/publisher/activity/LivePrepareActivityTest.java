/*
 * Walks the prepare-to-go-live flow: signIn logs in and grants camera, microphone and coarse
 * location, goLive taps main's go-live button, and launch builds the prepare screen, types the
 * title and taps start, returning the intent it fires for LivePublishActivity. Other scenarios
 * reuse goLive and launch to get a live publish intent. The scenarios here check the server
 * session in that intent, the beauty popup's filter reaching the preview scheduler, and the
 * permission guide shown when nothing was granted.
 */
package com.obtara.easylive.live.publisher.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obtara.easylive.live.publish.LiveSessionManager;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.special.LivePublishStudio;
import com.obtara.easylive.special.live.publisher.view.BeautifyPopupWindow;
import com.obtara.easylive.special.share.bytedance.ByteDanceResources;
import com.tortavio.easylive.songstudio.recording.camera.preview.TortavioRecordingPreviewScheduler;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1: preparing to go live, from main's go-live button to the start-live call. */
@RunWith(HostRunner.class)
public class LivePrepareActivityTest {

    /** Anchor 10001 (permissions granted) taps go live, types a title and starts; returns the publish screen's intent. */
    public static Intent goLive(String title) {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_launch_live).performClick();
        // nextStarted picks up the intent main fired, so the prepare screen is built with whatever
        // extras main put on it.
        return launch(RoomFixture.nextStarted(main, LivePrepareActivity.class), title);
    }

    /** The anchor with this phone signs in, with camera, microphone and location granted. */
    public static void signIn(String phone) {
        RoomFixture.login(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The prepare screen of this intent starts a live of this title; returns the publish screen's intent. */
    public static Intent launch(Intent prepareIntent, String title) {
        LivePrepareActivity prepare = Robolectric.buildActivity(LivePrepareActivity.class, prepareIntent).setup().get();
        // Runs the main-thread work queued during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // An audio live starts on a background from the server's start-live config: the start is taken once it has come.
        RoomFixture.await(() -> prepare.findViewById(R.id.el_audio_live_prepare_bg_rv) == null
                || ((androidx.recyclerview.widget.RecyclerView) prepare.findViewById(R.id.el_audio_live_prepare_bg_rv)).getAdapter().getItemCount() > 1);
        ((EditText) prepare.findViewById(R.id.live_preview_title)).setText(title);
        // Clears the fast-tap record so an earlier tap does not swallow the start tap.
        RoomFixture.clearLastTap();
        prepare.findViewById(R.id.el_live_publish_launcher).performClick();
        return RoomFixture.nextStarted(prepare, LivePublishActivity.class);
    }

    @Test
    public void goLiveOpensTheLiveOnTheServerAndTheBroadcastScreen() {
        // The session handed to the publish screen is expected to carry anchor 10001 and the typed
        // title.
        SessionInfo session = (SessionInfo) goLive("Tonight").getSerializableExtra("EXTRA_LIVE_SESSION_INFO");
        assertEquals(10001, session.getAnchorid());
        assertEquals("Tonight", session.getTitle());
    }

    /**
     * With resourceReady cleared, main has to unpack the beauty resources before going live; the
     * item at index 1 of the filter page is then expected to set the preview's filter node path
     * inside the unpacked bundle.
     */
    @Test
    public void theBeautyButtonOpensThePopupAndAPickedFilterReachesThePreview() throws Exception {
        ByteDanceResources.resourceReady = false; // as in a new process: main unpacks the beauty resources first
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for main to finish unpacking before the prepare screen reads the resources.
        RoomFixture.await(() -> ByteDanceResources.resourceReady);
        main.findViewById(R.id.main_launch_live).performClick();
        LivePrepareActivity prepare = Robolectric.buildActivity(LivePrepareActivity.class, RoomFixture.nextStarted(main, LivePrepareActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        prepare.findViewById(R.id.el_live_beauty_opt_ll).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof BeautifyPopupWindow && popup.isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // the popup's window lays out its pages
        View filterTab = ((ViewPager) popup.getContentView().findViewById(R.id.beautify_viewPager)).getChildAt(1); // beauty, filter, style
        ((RecyclerView) filterTab.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // The scheduler is reached by reflection: the studio comes from LiveSessionManager's
        // studio field and the scheduler from LivePublishStudio's previewScheduler field.
        Field scheduler = LivePublishStudio.class.getDeclaredField("previewScheduler");
        scheduler.setAccessible(true);
        TortavioRecordingPreviewScheduler preview = (TortavioRecordingPreviewScheduler) scheduler.get(RoomFixture.field(LiveSessionManager.getInstance(), "studio"));
        String filter = preview.getFilterParam().getVidoeFilterParams().nodePath;
        // The path doubles as the failure message, so a wrong filter shows its full value.
        assertTrue(filter, filter.endsWith("/FilterResource.bundle/Filter/Filter_05_10"));
        assertTrue(new File(filter).getParentFile().isDirectory()); // in the unpacked resources
    }

    /**
     * This account signs in without signIn, so none of the permissions is granted, and the prepare
     * screen is expected to add its live_permission_request fragment.
     */
    @Test
    public void withoutPermissionsThePermissionGuideShows() {
        RoomFixture.login("13800000003");
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), LivePrepareActivity.class).putExtra("extra_live_type", 2);
        LivePrepareActivity prepare = Robolectric.buildActivity(LivePrepareActivity.class, audio).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(prepare.getSupportFragmentManager().findFragmentByTag("live_permission_request"));
    }
}
