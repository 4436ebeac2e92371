package com.obtara.easylive.live.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.ui.widget.AtEmotionEditText;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * D2 and D5: the anchor's chat line, sent from another phone, shows in the viewer's room; tapping its name opens the
 * anchor's profile card, whose follow reaches the server and whose @ puts the name in the chat input.
 */
@RunWith(HostRunner.class)
public class ELProfileCardDialogFragmentTest {

    @Test
    public void anotherUsersChatOpensTheProfileCard() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        LiveViewerBaseFragment f = room.viewerFragment;
        RoomFixture.say("13800000003", room.getSessionInfo().getSessionid(), "welcome all");
        View[] name = new View[1];
        RoomFixture.await(() -> (name[0] = RoomFixture.nameOf((ViewGroup) f.getView().findViewById(R.id.live_loadmorelistview_chat), "10003")) != null);
        Thread.sleep(1000); // a person taps slower than the app's repeat-tap guards (800 and 1000 ms)
        name[0].performClick();
        RoomFixture.await(() -> f.profileCardDialog != null && f.profileCardDialog.getView() != null
                && f.profileCardDialog.getView().findViewById(R.id.el_profile_card_unfold_follow_tv).isShown()
                && f.profileCardDialog.getView().findViewById(R.id.el_profile_card_more_iv).isEnabled()); // the profile has come: follow takes it
        Thread.sleep(1000);
        f.profileCardDialog.getView().findViewById(R.id.el_profile_card_unfold_follow_tv).performClick();
        RoomFixture.await(() -> {
            try {
                return RoomFixture.follows(10002, 10003);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        f.profileCardDialog.getView().findViewById(R.id.el_profile_card_at_tv).performClick();
        RoomFixture.await(() -> f.getView().findViewById(R.id.post_comment) != null
                && ((AtEmotionEditText) f.getView().findViewById(R.id.post_comment)).getAtName() != null);
    }
}
