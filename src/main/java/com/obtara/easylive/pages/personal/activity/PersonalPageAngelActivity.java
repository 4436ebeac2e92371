/*
 * Lists the users returned by the angel API for one anchor, in pages of 20, with pull-to-refresh
 * and load-more. offset counts how many users have been loaded so far. It is both the request
 * offset and the switch between replacing and appending adapter rows. onAngelsLoaded then chooses
 * between the empty view and a has-more flag. The title and the empty hint differ when the user id
 * belongs to the signed-in user.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.easylive.api.RetrofitResponse;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.pages.personal.adapter.PersonalPageAngelAdapter;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.UserSession;

import io.reactivex.Observable;

import java.util.List;

@Route(path = "/easylive/personal/angel")
public class PersonalPageAngelActivity extends ObtaRaBaseActivity {
    private static final int PAGE_SIZE = 20;

    /**
     * Read from the "userid" extra, which defaults to 0.
     */
    private int userId;
    private PullToRefreshView refreshView;
    private PersonalPageAngelAdapter adapter;

    /**
     * Number of users loaded so far. A refresh resets it to 0 so the next response replaces the
     * list.
     */
    private int offset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492928, true);

        Intent intent = getIntent();
        userId = intent.getIntExtra("userid", 0);

        refreshView = (PullToRefreshView) findViewById(2131296548);
        adapter = new PersonalPageAngelAdapter(this);
        refreshView.setAdapter(adapter);
        refreshView.setLayoutManager(new LinearLayoutManager(this));
        refreshView.setSwipeEnable(true);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from the first page, but only while swiping is enabled.
                // Otherwise the pull is ignored.
                if (refreshView.isSwipeEnabled()) {
                    offset = 0;
                    loadAngels();
                }
            }
        });

        refreshView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current offset, so it requests the page that follows the rows already
                // shown.
                loadAngels();
            }
        });

        String others = getString(R.string.el_personal_angel_others);

        String title = UserSession.isCurrentUserId(userId) ? getString(R.string.el_personal_angel_me) : others;
        getTitleBar().setSimpleMode(title);

        loadAngels();
    }

    private void loadAngels() {
        Observable<RetrofitResponse<List<BaseUserInfo>>> angels = ApiManager.getInstance().getAngelApi().getAnchorAngelList(userId, offset, PAGE_SIZE).compose(ApiTransformers.<RetrofitResponse<List<BaseUserInfo>>>applyContext(this));
        angels.subscribe(new ResultObserver<List<BaseUserInfo>>() {
            @Override
            public void onSuccess(List<BaseUserInfo> angels) {
                // offset is still 0 only for the first page after launch or refresh, so those
                // results replace the list rather than extend it.
                if (offset == 0) {
                    adapter.setUsers(angels);
                } else {
                    adapter.addUsers(angels);
                }
                offset += angels.size();
                onAngelsLoaded(angels.size());
            }
        });
    }

    private void onAngelsLoaded(int size) {
        refreshView.setOnRefreshComplete();
        // offset can only be 0 here when the first page came back empty, so this is where the
        // empty hint is shown.
        if (offset == 0) {
            int emptyHintId = (UserSession.isCurrentUserId(userId) ? R.string.el_angels_empty_me : R.string.el_angels_empty_other);
            refreshView.setEmptyView(getString(emptyHintId));
        } else {
            // A full page suggests that more may follow: 20 items give true, while 13 or 0 items
            // give false.
            adapter.setHasMore(size > 0 && size % PAGE_SIZE == 0);
        }
    }

}
