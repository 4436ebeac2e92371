package com.obtara.easylive.live.publisher.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.publisher.fragment.LivePublishCompleteFragment;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.model.ELMainSessionInfoRoot;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.SessionInfo;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G2: broadcasting; the opened room in another user's home list, chat from the room socket, and the end summary. */
@RunWith(HostRunner.class)
public class LivePublishActivityTest {

    /** Session ids of the home tab's Hot list as user 10002 gets it; the app signs back in as anchor 10001. */
    static List<Integer> hotListAsAnotherUser() {
        RoomFixture.login("13800000002");
        // blockingFirst waits for the first emission, so the list is read on the test thread
        // before the login is switched back.
        ELLiveResult result = ApiManager.getInstance().getHistoryApi().getclassifiedrankbycatagory(300, 2, 0, "NO_CACHE").blockingFirst().data;
        List<Integer> ids = new ArrayList<>();
        // Flattens every group's sessions into one id list; only membership is checked, so order
        // does not matter.
        for (ELMainSessionInfoRoot root : result.getSessioninfos()) {
            for (SessionInfo s : root.getList()) {
                ids.add(s.getSessionid());
            }
        }
        RoomFixture.login("13800000001");
        return ids;
    }

    @Test
    public void openedRoomIsListedTakesChatAndEndsWithItsSummary() throws Exception {
        Intent in = LivePrepareActivityTest.goLive("Tonight");
        // The prepare step hands the created session over in this extra; its id is what the list,
        // socket and summary checks all key on.
        int sessionId = ((SessionInfo) in.getSerializableExtra("EXTRA_LIVE_SESSION_INFO")).getSessionid();
        LivePublishActivity publish = Robolectric.buildActivity(LivePublishActivity.class, in).setup().get();
        // Five seconds of main-looper time let the activity's start-up posts run before the Hot
        // list is queried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(hotListAsAnotherUser().contains(sessionId));

        // The anchor layer sits under the tag the activity gives its live component; the same tag
        // later holds the complete fragment, which is how the end is detected.
        IntermediaryFloatLayerFragment anchor = (IntermediaryFloatLayerFragment) publish.getSupportFragmentManager().findFragmentByTag("publish_component");
        // The chat is sent only once a socket has joined the room; otherwise the server's
        // broadcast of it would not reach the anchor.
        RoomFixture.awaitSocketJoined(sessionId);
        RoomFixture.say("13800000002", sessionId, "hello anchor");
        RoomFixture.await(() -> {
            for (LiveMessage m : anchor.chatMessageHandler.getMessages()) {
                if ("hello anchor".equals(m.getMsgbody())) {
                    return true;
                }
            }
            return false;
        });

        // Back opens a confirm dialog rather than leaving; idling the looper lets it show before
        // its confirm button is clicked.
        publish.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        RoomFixture.await(() -> publish.getSupportFragmentManager().findFragmentByTag("publish_component") instanceof LivePublishCompleteFragment);
        TextView duration = publish.getSupportFragmentManager().findFragmentByTag("publish_component").getView()
                .findViewById(R.id.el_live_complete_new_duration);
        // The duration has three two-digit fields, and a live this short stays under a minute, so
        // only the last two digits may vary, e.g. 00:00:12.
        RoomFixture.await(() -> duration.getText().toString().matches("00:00:\\d\\d"));
        // Fetched again as the other user after the confirm, the list must no longer hold the
        // session.
        assertFalse(hotListAsAnotherUser().contains(sessionId));
    }
}
