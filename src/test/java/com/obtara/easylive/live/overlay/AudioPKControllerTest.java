package com.obtara.easylive.live.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.fragment.ELAudioPKDialogFragment;
import com.obtara.easylive.live.pk.audiopk.ELAudioPkPanelView;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivity;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.publisher.fragment.LiveAudioAnchorFragment;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.SessionInfo;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** I2: an audio PK launched from one anchor's PK dialog and accepted by the other anchor. */
@RunWith(HostRunner.class)
public class AudioPKControllerTest {

    /** The app's anchor goes live in an audio room through the prepare screen. */
    static LiveAudioAnchorFragment goAudioLive(String phone) {
        RoomFixture.login(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), LivePrepareActivity.class).putExtra("extra_live_type", 2);
        LivePrepareActivity prepare = Robolectric.buildActivity(LivePrepareActivity.class, audio).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) prepare.findViewById(R.id.live_preview_title)).setText("Voices");
        prepare.findViewById(R.id.el_live_publish_launcher).performClick();
        LivePublishActivity publish = Robolectric.buildActivity(LivePublishActivity.class,
                RoomFixture.nextStarted(prepare, LivePublishActivity.class)).setup().get();
        RoomFixture.await(() -> publish.getSupportFragmentManager().findFragmentByTag("publish_component") instanceof LiveAudioAnchorFragment
                && publish.getSupportFragmentManager().findFragmentByTag("publish_component").getView() != null);
        return (LiveAudioAnchorFragment) publish.getSupportFragmentManager().findFragmentByTag("publish_component");
    }

    static View rowOf(RecyclerView list, String nickname) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.el_launch_pk_item_nickname_tv);
            if (name != null && nickname.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The server's audio PK status of an anchor: 1 free, 3 inviting, 2 in a PK. */
    static int status(int anchorId) {
        try {
            return RoomFixture.get("v2/mars/audiolivestatus?anchorid=" + anchorId).getAsJsonObject("data").get("status").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anInvitationAcceptedByTheOtherAnchorStartsThePkOnBothSides() throws Exception {
        String b = RoomFixture.token("13800000003");
        int theirs = RoomFixture.get("live.php?ac=startmylivenew&livetype=2&title=B&token=" + b)
                .getAsJsonObject("result").get("sessionid").getAsInt();
        String nickname = (String) RoomFixture.userField(10003, "nickname");
        LiveAudioAnchorFragment anchor = goAudioLive("13800000001");
        int mine = ((SessionInfo) anchor.getActivity().getIntent().getSerializableExtra("EXTRA_LIVE_SESSION_INFO")).getSessionid();

        anchor.getView().findViewById(R.id.el_live_anchor_opt_pk_iv).performClick();
        RoomFixture.await(() -> anchor.getChildFragmentManager().findFragmentByTag(ELAudioPKDialogFragment.class.getSimpleName()) != null);
        ELAudioPKDialogFragment dialog = (ELAudioPKDialogFragment) anchor.getChildFragmentManager()
                .findFragmentByTag(ELAudioPKDialogFragment.class.getSimpleName());
        RecyclerView[] list = new RecyclerView[1];
        RoomFixture.await(() -> (list[0] = PkControllerTest.find(dialog.getChildFragmentManager().getFragments().get(0).getView(),
                RecyclerView.class)) != null && rowOf(list[0], nickname) != null);
        rowOf(list[0], nickname).findViewById(R.id.el_launch_pk_item_invite_btn_tv).performClick();
        RoomFixture.await(() -> status(10001) == 3);

        RoomFixture.get("v2/mars/pkaccept?anchorid=10003&targetanchorid=10001&status=1&token=" + b);
        ELAudioPkPanelView panel = PkControllerTest.find(anchor.getView(), ELAudioPkPanelView.class);
        RoomFixture.await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(RoomFixture.roomField(mine, "pkid"), RoomFixture.roomField(theirs, "pkid"));
        assertEquals(2, status(10003));
    }
}
