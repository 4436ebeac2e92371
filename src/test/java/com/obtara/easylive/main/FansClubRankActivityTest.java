package com.obtara.easylive.main;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.special.model.personal.TempUser;
import com.obtara.easylive.special.app.ShareManager;
import com.tortavio.host.HostRunner;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class FansClubRankActivityTest {

    @Test
    public void theRankListsTheFanClubsFromTheServer() throws Exception {
        String phone = "13800000002";
        ApiClient.getInstance().getReportApi().getLoginCode(phone).blockingFirst();
        // the runner's StubServer lives outside the Robolectric sandbox
        java.lang.reflect.Field f = ClassLoader.getSystemClassLoader().loadClass("com.tortavio.host.HostRunner").getDeclaredField("server");
        f.setAccessible(true);
        Object server = f.get(null);
        String code = (String) server.getClass().getMethod("lastSmsCode", String.class).invoke(server, phone);
        NewResponse<TempUser> login = ApiClient.getInstance().getReportApi().login("phone", code, phone).blockingFirst();
        ShareManager.getInstance().onLogin(login.data.getUserdata());
        ApiFactory.getInstance().getPickSongApi().joinFansClub(0, 10001).blockingFirst();

        FansClubRankActivity activity = Robolectric.buildActivity(FansClubRankActivity.class,
                new Intent().putExtra("rank_name", "Fan clubs")).setup().get();
        RecyclerView list = ((PullToRefreshView) activity.findViewById(R.id.el_fans_club_rank_list)).getRecyclerView();
        ContributionRankAdapter adapter = (ContributionRankAdapter) list.getAdapter();
        for (int i = 0; i < 100 && adapter.getContributeUserList() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Anchor One", adapter.getContributeUserList().get(0).getNickName());
        assertEquals(10001, adapter.getContributeUserList().get(0).getUserId());
    }
}
