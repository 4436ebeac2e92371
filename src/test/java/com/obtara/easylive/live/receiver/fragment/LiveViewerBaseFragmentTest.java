package com.obtara.easylive.live.receiver.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D9: a barrage sent from the room's chat input is paid on the server. */
@RunWith(HostRunner.class)
public class LiveViewerBaseFragmentTest {

    @Test
    public void barrageIsSentAndPaid() throws Exception {
        LiveViewerBaseFragment f = RoomFixture.enterRoom("13800000003", "13800000002").viewerFragment;
        long before = (Long) RoomFixture.userField(10002, "coins");
        f.getView().findViewById(R.id.live_viewer_opt_chat).performClick();
        f.getView().findViewById(R.id.barrage_text).performClick();
        ((EditText) f.getView().findViewById(R.id.post_comment)).setText("look up");
        f.getView().findViewById(R.id.send_btn).performClick();
        RoomFixture.await(() -> {
            try {
                return (Long) RoomFixture.userField(10002, "coins") < before;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(before - 10, (long) (Long) RoomFixture.userField(10002, "coins"));
    }

    /** A link offer left to run out is refused on the server, as the refuse button does. */
    @Test
    @SuppressWarnings("unchecked")
    public void linkOfferLeftToRunOutIsRefused() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        List<Integer> requests = (List<Integer>) RoomFixture.roomField(room.getSessionInfo().getSessionid(), "coHostRequests");
        requests.add(10002);
        room.viewerFragment.showLinkPopup();
        // The timer counts real seconds: its ticks up to the time the animation's end closes the popup (8.5 s), then
        // the animation's whole course.
        Thread.sleep(8300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        RoomFixture.await(() -> !requests.contains(10002));
    }
}
