package com.obtara.easylive.live.receiver.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.screenrecord.ElRecordScreenService;
import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.special.util.ElPermissionDialog;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** D10, D14: a room's viewer and the red packets and screen recordings of the room. */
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

    /** D14: with recording on in the server's config, a viewer's record option asks for the screen capture and starts the recording service with the grant. */
    @Test
    public void recordOptionStartsTheRecordingService() throws Exception {
        ServerConfigManager.getInstance().fetchServerConfig(null);
        RoomFixture.await(() -> ServerConfigManager.getInstance().getServerConfig().getSharevideo() != null);
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        room.viewerFragment.getView().findViewById(R.id.live_viewer_opt_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View item = MainFixture.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.el_live_room_opt_screen_record));
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.screen_record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ElPermissionDialog) room.getSupportFragmentManager().findFragmentByTag("el_screen_record_fragment")).getView()
                .findViewById(R.id.btn_agree).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(101, capture.requestCode);
        shadowOf(room).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        Intent service = shadowOf(room).getNextStartedService();
        assertEquals(ElRecordScreenService.class.getName(), service.getComponent().getClassName());
    }
}
