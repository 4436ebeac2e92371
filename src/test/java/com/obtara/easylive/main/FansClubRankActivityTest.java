/*
 * Tests that the fan-club rank link opens FansClubRankActivity with its list filled from the
 * server. Each test signs in, joins the fan club of user 10001 through the API, and hands the link
 * to SchemeRouter from a plain activity. It then takes the intent the router started and builds
 * the rank screen from it. The list is reached through the PullToRefreshView's RecyclerView, and
 * the second test opens a room before anything else.
 */
package com.obtara.easylive.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.special.common.SchemeRouter;
import com.tortavio.host.HostRunner;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F2: the fan-club rank link (ac=fansgroup, route /easylive/rankfans) opens the rank page, listing the clubs from the server. */
@RunWith(HostRunner.class)
public class FansClubRankActivityTest {

    /**
     * Checks the first rank row against the club joined below by its nickname and by user id
     * 10001.
     */
    @Test
    public void theRankLinkListsTheFanClubsFromTheServer() throws Exception {
        RoomFixture.login("13800000002");
        // Joining before the link is followed gives the server a club to rank, and blockingFirst
        // waits for the reply so the join is done before the screen asks.
        ApiFactory.getInstance().getPickSongApi().joinFansClub(0, 10001).blockingFirst();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.handleUrl(from, "xiaochangmars://?ac=fansgroup&rankname=Fans");
        // nextStarted is given the expected class and returns the started intent, so the screen is
        // built with the extras the link carried.
        Intent intent = RoomFixture.nextStarted(from, FansClubRankActivity.class);
        FansClubRankActivity activity = Robolectric.buildActivity(FansClubRankActivity.class, intent).setup().get();
        RecyclerView list = ((PullToRefreshView) activity.findViewById(R.id.el_fans_club_rank_list)).getRecyclerView();
        ContributionRankAdapter adapter = (ContributionRankAdapter) list.getAdapter();
        // The condition is that the adapter's list is non-null, because reading it earlier would
        // throw a NullPointerException at get(0).
        RoomFixture.await(() -> adapter.getContributeUserList() != null);
        assertEquals("主播一号", adapter.getContributeUserList().get(0).getNickName());
        assertEquals(10001, adapter.getContributeUserList().get(0).getUserId());
    }

    /** F2: a club whose anchor is live shows the living mark on its rank row, the bind starting its frames. */
    @Test
    public void aLiveAnchorsRowShowsTheLivingMark() throws Exception {
        RoomFixture.openRoom("13800000001");
        RoomFixture.login("13800000002");
        ApiFactory.getInstance().getPickSongApi().joinFansClub(0, 10001).blockingFirst();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.handleUrl(from, "xiaochangmars://?ac=fansgroup&rankname=Fans");
        FansClubRankActivity activity = Robolectric.buildActivity(FansClubRankActivity.class,
                RoomFixture.nextStarted(from, FansClubRankActivity.class)).setup().get();
        RecyclerView list = ((PullToRefreshView) activity.findViewById(R.id.el_fans_club_rank_list)).getRecyclerView();
        // Both the view's presence and its visibility are checked, since findViewById on the
        // RecyclerView returns null until a row holding it has been bound.
        RoomFixture.await(() -> list.findViewById(R.id.rank_first_living_ll) != null
                && list.findViewById(R.id.rank_first_living_ll).getVisibility() == View.VISIBLE);
        // Only the background's type is checked, not whether its frames are running.
        assertTrue(list.findViewById(R.id.rank_first_living_amin).getBackground() instanceof AnimationDrawable);
    }
}
