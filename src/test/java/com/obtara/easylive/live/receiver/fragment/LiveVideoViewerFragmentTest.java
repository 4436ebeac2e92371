package com.obtara.easylive.live.receiver.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.screenrecord.ElRecordScreenService;
import com.obtara.easylive.live.screenrecord.ScreenRecordManager;
import com.obtara.easylive.live.view.sticker.StickerView;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.special.util.ElPermissionDialog;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** D10, D14, G2: a room's viewer and the red packets, admins, screen recordings and anchor's toys of the room. */
@RunWith(HostRunner.class)
public class LiveVideoViewerFragmentTest {

    /** D10: a red packet the anchor sends pops up in the viewer's room, ready to open. */
    @Test
    public void anchorsRedPacketPopsUpForTheViewer() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        // The seed's anchor has no coins: this test gives them the packet's price and more.
        RoomFixture.setField(((java.util.Map<?, ?>) RoomFixture.storeField("users")).get(10003), "coins", 500L);
        RoomFixture.get("v2/mars/sendredpacket?sessionid=" + room.getSessionInfo().getSessionid() + "&token=" + RoomFixture.token("13800000003"));
        RoomFixture.poll(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 100, 8000);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.red_packet_click_iv));
    }

    /** D10: of two packets sent in a row, the second shows once the first has had its ten seconds unopened. */
    @Test
    public void aQueuedRedPacketShowsAfterTheFirstsTenSeconds() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        RoomFixture.setField(((java.util.Map<?, ?>) RoomFixture.storeField("users")).get(10003), "coins", 500L);
        int sid = room.getSessionInfo().getSessionid();
        RoomFixture.get("v2/mars/sendredpacket?sessionid=" + sid + "&token=" + RoomFixture.token("13800000003"));
        RoomFixture.get("v2/mars/sendredpacket?sessionid=" + sid + "&token=" + RoomFixture.token("13800000004"));
        TextView[] owner = new TextView[1];
        // Short turns: the first packet's countdown is far from its end when both have arrived.
        RoomFixture.poll(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && "主播三号的红包".contentEquals((owner[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                        .getContentView().findViewById(R.id.red_packet_owner_nick_tv)).getText())
                && room.viewerFragment.chatMessageHandler.getMessages().stream().filter(m -> m instanceof EasyLiveMessageGift).count() == 2, 10, 8000);
        // The dispatcher's ten seconds run on the real clock and reach the main looper before the countdown's end, which the looper's clock then passes.
        Thread.sleep(11000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RoomFixture.await(() -> popup.isShowing() && "榜一大哥的红包".contentEquals(owner[0].getText()));
    }

    /** A viewer the anchor makes admin gets the admin's items in the room's more sheet, by the room's admin list; opened again, the sheet lists the same options. */
    @Test
    public void aViewerMadeAdminSeesTheAdminItems() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        RoomFixture.get("setadmin?userid=10002&sessionid=" + room.getSessionInfo().getSessionid() + "&token=" + RoomFixture.token("13800000003"));
        RoomFixture.await(() -> room.viewerFragment.isRoomAdmin(10002));
        room.viewerFragment.getView().findViewById(R.id.live_viewer_opt_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MainFixture.text(sheet, room.getString(R.string.el_live_room_opt_admin)));
        assertNotNull(MainFixture.text(sheet, room.getString(R.string.el_live_room_opt_sound_preset)));
        String first = options(sheet);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        room.viewerFragment.getView().findViewById(R.id.live_viewer_opt_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, options(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** How many options each row of the more sheet lists. */
    private static String options(View sheet) {
        return ((RecyclerView) sheet.findViewById(R.id.play_opt)).getAdapter().getItemCount() + " | "
                + ((RecyclerView) sheet.findViewById(R.id.tools_opt)).getAdapter().getItemCount();
    }

    /** G2, the viewers' side: a toy the anchor shows on the room plays on the viewer's screen. */
    @Test
    public void anAnchorsToyShowsOnTheViewersScreen() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        RoomFixture.get("live.php?ac=sendvideotoy&sessionid=" + room.getSessionInfo().getSessionid()
                + "&anchorid=10003&toyid=1&scale=1&flipped=0&angle=0&pointx=0.5&pointy=0.5&token=" + RoomFixture.token("13800000003"));
        StickerView[] toys = new StickerView[1];
        RoomFixture.poll(() -> (toys[0] = room.findViewById(R.id.live_room_stackview_viewer)) != null && toys[0].getStickers().size() == 1, 100, 8000);
        assertEquals("hearts", toys[0].getStickers().get(0).getContentKey());
    }

    /** D14: with recording on in the server's config, a viewer records the room from the more sheet for the config's shortest time and stops it: the
     *  screen video and the stream's sound are joined into a clip, the share panel offers it, and a share asks the server to name the upload. */
    @Test
    public void aRecordingIsJoinedAndOfferedForSharing() throws Exception {
        ServerConfigManager.getInstance().fetchServerConfig(null);
        RoomFixture.await(() -> ServerConfigManager.getInstance().getServerConfig().getSharevideo() != null);
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        room.viewerFragment.getView().findViewById(R.id.live_viewer_opt_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickable(MainFixture.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.el_live_room_opt_screen_record))).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.screen_record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ElPermissionDialog) room.getSupportFragmentManager().findFragmentByTag("el_screen_record_fragment")).getView()
                .findViewById(R.id.btn_agree).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(101, capture.requestCode);
        Bundle grant = new Bundle();
        grant.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Projection());
        shadowOf(room).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtras(grant));
        Intent service = shadowOf(room).getNextStartedService();
        assertEquals(ElRecordScreenService.class.getName(), service.getComponent().getClassName());
        ServiceController<ElRecordScreenService> recording = Robolectric.buildService(ElRecordScreenService.class, service).create().startCommand(0, 1);
        ProgressBar progress = recorder.findViewById(R.id.screen_record_progress);
        RoomFixture.poll(() -> progress.getProgress() >= 5000, 100, 15000);
        recorder.findViewById(R.id.screen_record_btn).performClick();
        assertEquals(service.getComponent(), shadowOf(room).getNextStoppedService().getComponent());
        recording.destroy();
        // Robolectric's MediaExtractor parses no file: it is handed the tracks the encoder and the player wrote.
        File video = ScreenRecordManager.getInstance().getVideoFile();
        File sound = ScreenRecordManager.getInstance().getAudioFile();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                service.getIntExtra("width", 0), service.getIntExtra("height", 0)), Files.readAllBytes(video.toPath()));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(sound.getPath()), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1),
                Files.readAllBytes(sound.toPath()));

        RoomFixture.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.smothviewpager_record_share) != null);
        View share = RoomFixture.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                room.getString(HXShareType.getTextResIdWithType4ScreenRecord(HXShareType.WEIXIN)));
        clickable(share).performClick();
        java.util.Map<?, ?> videos = (java.util.Map<?, ?>) RoomFixture.storeField("videos");
        RoomFixture.await(() -> !videos.isEmpty());
        assertEquals(room.getSessionInfo().getSessionid(), RoomFixture.field(videos.values().iterator().next(), "sessionid"));
    }

    /** The screen capture the system grants with the user's consent. */
    private static class Projection extends IMediaProjection.Stub {
        public void start(IMediaProjectionCallback callback) { }
        public void stop() { }
        public boolean canProjectAudio() { return false; }
        public boolean canProjectVideo() { return true; }
        public boolean canProjectSecureVideo() { return false; }
        public int applyVirtualDisplayFlags(int flags) { return flags; }
        public void registerCallback(IMediaProjectionCallback callback) { }
        public void unregisterCallback(IMediaProjectionCallback callback) { }
        public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        public int getTaskId() { return -1; }
        public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) { }
        public void setTaskId(int taskId) { }
        public boolean isValid() { return true; }
        public void notifyVirtualDisplayCreated(int displayId) { }
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
