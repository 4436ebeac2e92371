/*
 * Drives an anchor from a deep link through the prepare screen into a live publish activity, then
 * checks the quick chat flow end to end. It opens the panel from the anchor's float layer, reads
 * the line the panel lists, clicks it, and polls the fragment's chat handler until a message with
 * exactly that text arrives. Each step waits through RoomFixture.await, because the fragment's
 * views, the session and the socket join all arrive asynchronously.
 */
package com.obtara.easylive.live.receiver.controller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivity;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivityTest;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.special.common.SchemeRouter;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** D9: an audio room's quick chat panel lists the server's lines; picking one sends it into the room's chat. */
@RunWith(HostRunner.class)
public class QuickChatControllerTest {

    @Test
    public void aPickedQuickChatLineIsSentToTheRoom() {
        LivePrepareActivityTest.signIn("13800000001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The link starts the prepare activity. RoomFixture.nextStarted takes that started intent,
        // and LivePrepareActivityTest.launch turns it, titled Radio, into the publish activity's
        // intent.
        SchemeRouter.handleUrl(from, "xiaochangmars://?ac=livepublish&livetype=2&from=mars");
        LivePublishActivity publish = Robolectric.buildActivity(LivePublishActivity.class,
                LivePrepareActivityTest.launch(RoomFixture.nextStarted(from, LivePrepareActivity.class), "Radio")).setup().get();
        IntermediaryFloatLayerFragment anchor = (IntermediaryFloatLayerFragment) publish.getSupportFragmentManager().findFragmentByTag("publish_component");
        RoomFixture.await(() -> anchor.getView() != null && anchor.getView().findViewById(R.id.el_live_anchor_opt_chat_quick_iv) != null
                && publish.getSessionInfo() != null);
        // The click happens only after the room's socket is joined, so the picked line is sent
        // into a joined room.
        RoomFixture.awaitSocketJoined(publish.getSessionInfo().getSessionid());

        anchor.getView().findViewById(R.id.el_live_anchor_opt_chat_quick_iv).performClick();
        // The panel is read as the latest popup shown, so it must be the one this click just
        // opened.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RoomFixture.await(() -> panel.getContentView().findViewById(R.id.el_quick_chat_tv) != null);
        TextView line = panel.getContentView().findViewById(R.id.el_quick_chat_tv);
        // The text is captured before the click so the check below matches the exact line that was
        // picked.
        String text = line.getText().toString();
        line.performClick();
        RoomFixture.await(() -> {
            for (LiveMessage m : anchor.chatMessageHandler.getMessages()) {
                // A message counts only with both the picked text and sender id 10001, so the same
                // text from another sender does not pass.
                if (text.equals(m.getMsgbody()) && "10001".equals(m.getSenderId())) {
                    return true;
                }
            }
            return false;
        });
    }
}
