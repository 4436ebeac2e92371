package com.obtara.easylive.live.receiver.activity;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.model.LiveMessage;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D2: a viewer in a live room sends chat; it goes to the server's room socket and comes back into the room's chat list. */
@RunWith(HostRunner.class)
public class LiveViewerActivityTest {

    @Test
    public void chatGoesToTheServerAndBack() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        LiveViewerBaseFragment f = room.viewerFragment;
        f.getView().findViewById(R.id.live_viewer_opt_chat).performClick();
        ((EditText) f.getView().findViewById(R.id.post_comment)).setText("hello anchor");
        f.getView().findViewById(R.id.send_btn).performClick();
        RoomFixture.await(() -> {
            for (LiveMessage m : f.chatMessageHandler.getMessages()) {
                if ("hello anchor".equals(m.getMsgbody()) && "10002".equals(m.getSenderId())) {
                    return true;
                }
            }
            return false;
        });
    }
}
