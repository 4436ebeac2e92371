/*
 * Enters a room as a viewer and waits for the quick-message list to be filled from the server. It
 * then opens the list with the chat-quick button and taps the first item. The test passes once the
 * chat handler holds a line with that text from sender 10002.
 */
package com.obtara.easylive.live.quickmessage;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.model.LiveMessage;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D9: the room's quick messages come from the server; one tap sends one as chat, which comes back into the room. */
@RunWith(HostRunner.class)
public class ELQuickMessageViewTest {

    @Test
    public void quickMessageIsSentAsChat() throws Exception {
        LiveViewerBaseFragment f = RoomFixture.enterRoom("13800000003", "13800000002").viewerFragment;
        RecyclerView quick = f.getView().findViewById(R.id.el_quick_message_view).findViewById(R.id.el_quick_message_rv);
        // A rising adapter count shows the server's list arrived; child views exist only after the
        // panel opens, hence the second wait.
        RoomFixture.await(() -> quick.getAdapter().getItemCount() > 0);
        f.getView().findViewById(R.id.live_viewer_opt_chat_quick).performClick();
        RoomFixture.await(() -> quick.getChildCount() > 0);
        TextView first = quick.getChildAt(0).findViewById(R.id.el_item_quick_message_tv);
        String text = first.getText().toString();
        first.performClick();
        RoomFixture.await(() -> {
            for (LiveMessage m : f.chatMessageHandler.getMessages()) {
                // Matching the sender as well as the text ties the line to the viewer's own tap
                // and not to any other chat with the same words.
                if (text.equals(m.getMsgbody()) && "10002".equals(m.getSenderId())) {
                    return true;
                }
            }
            return false;
        });
    }
}
