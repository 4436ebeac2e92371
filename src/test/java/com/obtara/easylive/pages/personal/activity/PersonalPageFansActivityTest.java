/*
 * open builds PersonalPageFansActivity with a datamodel, the user's id and gender, and returns the
 * list only after the adapter has data. Datamodel 1 is filled after a follow made through the user
 * api. Datamodel 2 is filled after a blacklist call and is emptied by a long press and a confirm.
 * For the second test both the server's blacklist and the adapter must end up empty.
 */
package com.obtara.easylive.pages.personal.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.pages.personal.adapter.PersonalPageFansAdapter;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C4: the following list (datamodel 1, as the followee link opens it) is filled from the server; a long press takes a user off the blacklist (datamodel 2). */
@RunWith(HostRunner.class)
public class PersonalPageFansActivityTest {

    private static RecyclerView open(int dataModel, SimpleUserInfo me) {
        Intent next = new Intent(RuntimeEnvironment.getApplication(), PersonalPageFansActivity.class)
                .putExtra("datamodel", dataModel).putExtra("userid", me.getUserId()).putExtra("gender", me.getGender());
        PersonalPageFansActivity fans = Robolectric.buildActivity(PersonalPageFansActivity.class, next).setup().get();
        RecyclerView list = ((PullToRefreshView) fans.findViewById(R.id.refresh_view)).getRecyclerView();
        // The wait is on the adapter's data count, so open returns only once the server's answer
        // has been applied.
        SignIn.await(() -> ((PersonalPageFansAdapter) list.getAdapter()).getDataCount() > 0);
        return list;
    }

    @Test
    public void theFollowingListShowsTheFollowedUsers() {
        SimpleUserInfo me = SignIn.as("13800000002");
        // The follow is made before the list opens, so its first load already includes user 10001.
        ApiManager.getInstance().getUserApi().followUser("10001", 0, null).blockingFirst();
        RecyclerView list = open(1, me);
        assertEquals(10001, ((PersonalPageFansAdapter) list.getAdapter()).getFans().get(0).getUserId());
    }

    @Test
    public void aLongPressTakesAUserOffTheBlacklist() {
        SimpleUserInfo me = SignIn.as("13800000002");
        // This call, made before the list opens, is what the assertion below relies on to put
        // 10003 into the datamodel 2 list.
        ApiFactory.getInstance().getLiveRoomService().fetchBlacklist(0, 10003).blockingFirst();
        RecyclerView list = open(2, me);
        assertEquals(10003, ((PersonalPageFansAdapter) list.getAdapter()).getFans().get(0).getUserId());

        // Data can reach the adapter before any row is bound, so the long press waits for a row
        // view.
        SignIn.await(() -> list.findViewById(R.id.rl_item_header_fans) != null);
        // findViewById on the list returns the first matching row, the one for 10003.
        list.findViewById(R.id.rl_item_header_fans).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The server's blacklist is polled until empty, and only then is the adapter checked, so
        // the row's removal is expected by that point.
        SignIn.await(() -> ApiFactory.getInstance().getRoomAdminService().fetchBlacklistUsers(0, 20).blockingFirst().result.isEmpty());
        assertTrue(((PersonalPageFansAdapter) list.getAdapter()).getFans().isEmpty());
    }
}
