/*
 * Shows a ranking of users by closeness to one user, loaded once from the relation API with no
 * paging and no pull-to-refresh. initList sets the title and builds the adapter and the divided
 * list before loadRelationRank starts, so the callback always finds an adapter. On success the
 * adapter receives the rank model and, where allowed, a header row with the user's own entry. An
 * empty mask view appears when there is neither a header nor data. Tapping a row opens that user's
 * personal page, unless the row is the signed-in user.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.easylive.api.RetrofitResponse;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.adapter.RelationshipRankAdapter;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.RelationRankModel;
import com.obtara.easylive.model.RelationshipUserInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

/**
 * 亲密度排行主页
 */
@Route(path = "/easylive/personal/relation")
public class PersonalPageRelationshipActivity extends ObtaRaBaseActivity {
    /**
     * Extra key for the user id. A missing extra gives 0.
     */
    private static String EXTRA_USER_ID_KEY = "userid";
    private PullToRefreshView refreshView;
    private int userId;
    private RelationshipRankAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_relationship_rank_activity, true);

        Intent intent = getIntent();
        userId = intent.getIntExtra(EXTRA_USER_ID_KEY, 0);

        initList();
        loadRelationRank();
    }


    private void loadRelationRank() {
        Observable<RetrofitResponse<RelationRankModel>> observable = ApiFactory.getInstance().getRelationApi()
                .getRelationshipRankList(userId)
                .compose(ApiTransformers.<RetrofitResponse<RelationRankModel>>applyContext(this));
        ResultObserver<RelationRankModel> observer = new ResultObserver<RelationRankModel>() {

            @Override
            public void onSuccess(RelationRankModel rankModel) {
                // The header with the user's own entry is shown only when viewing someone else's
                // ranking and the response contains a self entry. For the signed-in user's own
                // ranking it stays off.
                adapter.setHeaderEnabled(!UserSession.isCurrentUserId(userId)
                                                && ValidateUtils.isNotNull(rankModel)
                                                && ValidateUtils.isNotNull(rankModel.getSelf()));
                adapter.setRankModel(rankModel);
                // The empty view is shown only when there is neither a self row (the header) nor
                // list rows.
                if (!adapter.isHeaderEnabled() && adapter.getDataCount() == 0) {
                    showEmptyView();
                }
            }
        };
        // Turns on the error toast. showEmptyView runs only from onSuccess, so a failed request
        // leaves the list without an empty view.
        observer.enableErrorToast();
        observable.subscribe(observer);
    }

    private void initList() {
        boolean isMe = UserSession.isCurrentUserId(userId);
        getTitleBar().setSimpleMode(getString(isMe ? R.string.el_personal_page_my_relationship : R.string.el_personal_page_other_relationship));

        adapter = new RelationshipRankAdapter(this);

        refreshView = (PullToRefreshView) findViewById(2131298118);
        refreshView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView = refreshView.getRecyclerView();
        // Dividers are inset 35dp on both sides and are also drawn after the last row.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.HorizontalDividerBuilder(this)
                .color(getResources().getColor(com.tortavio.base.R.color.el_divider_all_color))
                .sizeResId(com.tortavio.base.R.dimen.divider_all_height)
                .margin(DisplayUtil.dpToPx(35.0F), DisplayUtil.dpToPx(35.0F))
                .showLastDivider()
                .build());

        // Swipe refresh is off, so the list is loaded only once, from onCreate.
        refreshView.setSwipeEnable(false);
        refreshView.setAdapter(adapter);

        adapter.setClickListener(new RelationshipRankAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(RelationshipUserInfo userInfo) {
                if (ValidateUtils.isNull(userInfo)) {
                    return;
                }

                // Tapping one's own entry does nothing. Any other user id is passed to
                // SchemeRouter.
                if (UserSession.isCurrentUserId(userInfo.getUserId())) {
                    return;
                } else {
                    SchemeRouter.openPersonal(PersonalPageRelationshipActivity.this, userInfo.getUserId());
                }
            }
        });
    }


    private void showEmptyView() {
        // The text depends on whether this is the signed-in user's own ranking.
        String emptyContentStr = getString(UserSession.isCurrentUserId(userId) ? R.string.el_no_rank_self : R.string.el_no_rank_other);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, then handed to the refresh view as its empty view.
        View emptyView = inflater.inflate(R.layout.el_empty_view_mask, null);
        TextView emptyContent = (TextView) emptyView.findViewById(R.id.refresh_empty_content);
        emptyContent.setText(emptyContentStr);

        refreshView.setEmptyView(emptyView);
    }
}
