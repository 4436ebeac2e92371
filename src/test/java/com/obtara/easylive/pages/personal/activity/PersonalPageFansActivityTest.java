package com.obtara.easylive.pages.personal.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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

import static org.junit.Assert.assertEquals;

/** C4: the following list (datamodel 1, as the followee link opens it) is filled from the server. */
@RunWith(HostRunner.class)
public class PersonalPageFansActivityTest {

    @Test
    public void theFollowingListShowsTheFollowedUsers() {
        SimpleUserInfo me = SignIn.as("13800000002");
        ApiManager.getInstance().getUserApi().followUser("10001", 0, null).blockingFirst();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), PersonalPageFansActivity.class)
                .putExtra("datamodel", 1).putExtra("userid", me.getUserId()).putExtra("gender", me.getGender());
        PersonalPageFansActivity fans = Robolectric.buildActivity(PersonalPageFansActivity.class, next).setup().get();
        RecyclerView list = ((PullToRefreshView) fans.findViewById(R.id.refresh_view)).getRecyclerView();
        PersonalPageFansAdapter adapter = (PersonalPageFansAdapter) list.getAdapter();
        SignIn.await(() -> adapter.getDataCount() > 0);
        assertEquals(10001, adapter.getFans().get(0).getUserId());
    }
}
