/*
 * Shows a fans-club ranking in a pull-to-refresh list titled with the "rank_name" extra. Every
 * onResume and every swipe calls onRefresh, which requests the ranking and subscribes
 * fansGroupCallback. That callback turns each server entry into a ContributionUserInfo through
 * buildRankResult and hands the result to the adapter built in setupViews.
 */
package com.obtara.easylive.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.easylive.api.NewResponse;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.LevelInfo;
import com.obtara.easylive.model.personal.ContributeRankResult;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.special.live.view.RefreshStyle;
import com.obtara.easylive.special.model.FansGroupResponseData;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/easylive/rankfans")
public class FansClubRankActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The list container. Its swipe reaches onRefresh because this activity is its listener, and
     * the scroll callback set in setupViews is cleared again in onDestroy.
     */
    private PullToRefreshView pullRefreshView;
    private ContributionRankAdapter rankAdapter;
    private String rankName;
    /**
     * Reused across loads: buildRankResult empties and refills this same list instead of
     * allocating a new one, so the adapter is handed the same instance each time.
     */
    private List<ContributionUserInfo> userList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_fans_club_rank, true);
        // Must run before setupViews, which reads rankName for the title and for the adapter's
        // stat source.
        readIntentExtras();
        setupViews();

    }

    private void setupViews() {
        // rankName is still null here when the intent has no extras or no "rank_name" key.
        getTitleBar().setSimpleMode(rankName);
        getTitleBar().getTitle().setVisibility(View.VISIBLE);
        getTitleBar().getTitle().setTypeface(Typeface.DEFAULT_BOLD);
        getTitleBar().setLeftViewListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pullRefreshView = (PullToRefreshView) findViewById(R.id.el_fans_club_rank_list);
        pullRefreshView.setSwipeEnable(true);
        pullRefreshView.setLayoutManager(new LinearLayoutManager(this));
        pullRefreshView.setScrollCallback(RefreshStyle.INSTANCE);

        RecyclerView recyclerView = pullRefreshView.getRecyclerView();
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor((com.tortavio.weex.R.color.el_transparent)))
                .sizeResId(com.tortavio.base.R.dimen.divider_all_height)
                .margin(DisplayUtil.dpToPx(10.0F), DisplayUtil.dpToPx(10.0F)).build());
        pullRefreshView.setOnRefreshListener(this);

        rankAdapter = new ContributionRankAdapter(this);
        rankAdapter.setStatSource(rankName);
        // Rows are shown in plain mode; RankFragment turns relationship mode on only for the
        // "relationshiprank" action.
        rankAdapter.setRelationshipMode(false);
        pullRefreshView.setAdapter(rankAdapter);
    }

    private void readIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            rankName = bundle.getString("rank_name");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setScrollCallback(RefreshStyle.INSTANCE) call made in setupViews.
        pullRefreshView.clearScrollCallback();
    }

    @Override
    public void onRefresh() {
        // Requests the ranking with the fixed arguments 2 and 0 and the NO_CACHE mode name,
        // composed with bindActivity(this) before fansGroupCallback subscribes.
        Observable<NewResponse<FansGroupResponseData>> observable = ApiManager.getInstance().getApi().getFansGroupRank(2, 0, CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name())
                .compose(ApiTransformers.<NewResponse<FansGroupResponseData>>bindActivity(this));
        observable.subscribe(fansGroupCallback);
    }

    protected ResponseObserver<FansGroupResponseData> fansGroupCallback = new ResponseObserver<FansGroupResponseData>() {
        @Override
        public void onSuccess(FansGroupResponseData result) {
            // The spinner is stopped before the null check, so a null result still ends the
            // refresh and leaves the previous rows on screen.
            pullRefreshView.setRefreshing(false);
            if(ValidateUtils.isNotNull(result)){
                rankAdapter.setHideSuffix(true);
                // Hides the adapter suffix and passes 0 as the second argument, as RankFragment
                // does for actions other than "rickrank" and "getcontributorsrank".
                rankAdapter.setRankResult(buildRankResult(result), 0);
            }
        }
    };

    /**
     * Copies each server entry, in order, into a ContributionUserInfo, carrying over photo,
     * session id, nickname, gender, user id and level. Content becomes the value followed by
     * "热门卡", so a value of 35 gives "35热门卡". No self entry is set, so the result carries only the
     * list.
     */
    private ContributeRankResult buildRankResult(FansGroupResponseData responseData){
        ContributeRankResult rankResult = new ContributeRankResult();
        rankResult.setSelf(null);
        if(userList != null){
            userList.clear();
        }else{
            userList = new ArrayList<>();
        }
        for(int i = 0; i < responseData.getList().size(); i++){
            ContributionUserInfo contributionUserInfo = new ContributionUserInfo(null);
            contributionUserInfo.setHeadPhoto(responseData.getList().get(i).getHeadphoto());
            contributionUserInfo.setSessionid(responseData.getList().get(i).getSessionid());
            contributionUserInfo.setNickName(responseData.getList().get(i).getNickname());
            contributionUserInfo.setGender(responseData.getList().get(i).getGender());
            contributionUserInfo.setContent(responseData.getList().get(i).getValue() + "热门卡");
            contributionUserInfo.setUserId(Integer.valueOf(responseData.getList().get(i).getUserid()));
            contributionUserInfo.setLevelinfo(new LevelInfo(null, responseData.getList().get(i).getLevelinfo()));
            userList.add(contributionUserInfo);
        }
        rankResult.setUserlist(userList);
        return rankResult;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including the first one after onCreate, so no
        // separate initial load is needed.
        onRefresh();
    }
}
