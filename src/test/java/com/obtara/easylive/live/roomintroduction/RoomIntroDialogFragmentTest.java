/*
 * Posts a room introduction through the server's update endpoint with the anchor's token, then
 * polls until the viewer's chat handler holds a message of content type 28 whose body is exactly
 * that text.
 */
package com.obtara.easylive.live.roomintroduction;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.model.LiveMessage;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URLEncoder;

/** D8: the anchor sets the room introduction; the viewer's room shows it as the introduction line of its chat. */
@RunWith(HostRunner.class)
public class RoomIntroDialogFragmentTest {

    @Test
    public void theAnchorsIntroductionShowsInTheViewersRoom() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        // The text is URL-encoded because it contains spaces, and the token is for the same
        // account that was passed first to enterRoom above.
        RoomFixture.get("updateroomintroduce?anchorid=10003&livetype=1&onoff=1&content=" + URLEncoder.encode("Songs every night", "UTF-8")
                + "&token=" + RoomFixture.token("13800000003"));
        RoomFixture.await(() -> {
            for (LiveMessage m : room.viewerFragment.chatMessageHandler.getMessages()) {
                if (m.getContentType() == 28 && "Songs every night".equals(m.getMsgbody())) {
                    return true;
                }
            }
            return false;
        });
    }
}
