/*
 * Opens and ends a live by direct server calls as the anchor. Then, signed in as a second user, it
 * opens PersonalProductionActivity and clicks the first item in its record fragment's list. The
 * started intent must carry the ended session, and leaving the replay must make the server's room
 * record a replay view keyed by the viewer's id.
 */
package com.obtara.easylive.live.receiver.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.pages.personal.activity.PersonalProductionActivity;
import com.obtara.easylive.pages.personal.fragments.PersonalProductionRecordFragment;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** D4: an ended live is kept as a recording; a viewer opens its replay from the anchor's past lives and the watch is reported. */
@RunWith(HostRunner.class)
public class LiveReplayActivityTest {

    @Test
    public void anEndedLiveOpensAsAReplayFromThePastLives() throws Exception {
        int session = RoomFixture.openRoom("13800000001");
        // A fresh token is fetched for the end call, as for the open; both act for the anchor's
        // phone, not for the app's signed-in user.
        RoomFixture.get("live.php?ac=endmylive&sessionid=" + session + "&token=" + RoomFixture.token("13800000001"));
        RoomFixture.login("13800000002");
        PersonalProductionActivity records = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 2, 10001)).setup().get();
        View tab = null;
        // The loop keeps the last record fragment's view; if none is attached, tab stays null and
        // the next line fails.
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            tab = f instanceof PersonalProductionRecordFragment ? f.getView() : tab;
        }
        RecyclerView list = ((PullToRefreshView) tab.findViewById(R.id.personal_production_refresh)).getRecyclerView();
        // The list fills from the server after setup; root_layout appears once an item is bound,
        // and the click goes to the first one found.
        RoomFixture.await(() -> list.findViewById(R.id.root_layout) != null);
        list.findViewById(R.id.root_layout).performClick();

        Intent intent = RoomFixture.nextStarted(records, LiveReplayActivity.class);
        // The replay receives the session through this extra, so its id must match the one just
        // ended.
        assertEquals(session, ((SessionInfo) intent.getSerializableExtra("intent_verifyroom_model")).getSessionid());
        LiveReplayActivity replay = Robolectric.buildActivity(LiveReplayActivity.class, intent).setup().get();
        // After back, the await polls the room's replayViews map until it holds the viewer's id.
        replay.onBackPressed();
        RoomFixture.await(() -> {
            try {
                return ((Map<?, ?>) RoomFixture.roomField(session, "replayViews")).containsKey(10002);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
