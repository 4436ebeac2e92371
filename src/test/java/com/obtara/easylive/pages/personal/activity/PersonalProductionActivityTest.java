package com.obtara.easylive.pages.personal.activity;

import android.app.Dialog;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.pages.personal.fragments.PersonalProductionRecordFragment;
import com.obtara.easylive.special.model.personal.RoomInfosModel;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C6: the anchor's past lives tab lists an ended live from the server; its menu deletes it there. */
@RunWith(HostRunner.class)
public class PersonalProductionActivityTest {

    private static RoomInfosModel pastLives(int userId) {
        return ApiManager.getInstance().getSessionApi().getRoomInfos(userId, 0, 20).blockingFirst().result;
    }

    @Test
    public void anEndedLiveIsListedAndItsAnchorDeletesIt() throws Exception {
        int session = RoomFixture.openRoom("13800000001");
        SignIn.as("13800000001");
        ApiManager.getInstance().getTaskApi().endMyLive(session).blockingFirst();

        PersonalProductionActivity activity = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 2, 10001)).setup().get();
        Fragment records = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalProductionRecordFragment) {
                records = f;
            }
        }
        RecyclerView list = ((PullToRefreshView) records.getView().findViewById(R.id.personal_production_refresh)).getRecyclerView();
        SignIn.await(() -> list.findViewById(R.id.session_share_view) != null);
        assertEquals(session, pastLives(10001).getRoom_infos().get(0).getSessionid());

        list.findViewById(R.id.session_share_view).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup sheet = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(1).performClick();
        SignIn.await(() -> list.findViewById(R.id.session_share_view) == null);
        assertTrue(pastLives(10001).getRoom_infos().isEmpty());
    }
}
