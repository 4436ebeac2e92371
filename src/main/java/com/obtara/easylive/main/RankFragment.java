/*
 * Shows one page of a ranking: a pull-to-refresh list plus a row for the logged-in user's own
 * place. Arguments are read in createContentView before the views are built, because the adapter
 * setup depends on the title and the action. The first load is posted shortly after the page first
 * becomes visible. onRefresh then chooses between the contributors API, which also returns the
 * user's own entry, and the generic rank list API keyed by the action. A follow-change broadcast,
 * registered in initData and unregistered in onDestroy, updates follow flags in the rows already
 * shown.
 */
package com.obtara.easylive.main;

import com.obtara.easylive.api.RetrofitResponse;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.personal.ContributeRankResult;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.view.RefreshStyle;
import com.obtara.easylive.special.network.ApiFactory;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.List;

public class RankFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Fallback page types that RankActivity uses when it has no sub rank for an index.
     */
    public static final int[] RANK_TYPES = {1, 2, 3};
    /**
     * Fallback page titles, which RankActivity reads by index in the same way as RANK_TYPES.
     */
    public static final String[] RANK_TITLES = {"日榜", "周榜", "总榜", "未知"};
    private ContributionRankAdapter rankAdapter;
    private PullToRefreshView pullRefreshView;
    private int rankType; // 排行类型
    private String rankTitle;
    private String rankAction;  // 排行上级标签 "getcontributorsrank"
    /**
     * User whose rank is shown; when this is the logged-in user, the self row is hidden.
     */
    private int rankUserId;

    // Row showing the current user's own rank.
    private RelativeLayout selfRankLayout;
    private ImageView selfLevelImage;
    private ELCommonHeadView selfHeadView;
    private TextView selfContributeText;
    private TextView selfNameText;
    private TextView selfNeedCoinsText;

    /**
     * Created once by registerFollowReceiver and unregistered in onDestroy, so it lives for the
     * whole fragment rather than just its view.
     */
    private BroadcastReceiver followReceiver;

    /**
     * Stays true until the delayed first load is scheduled. After that, visibility changes never reload;
     * only a swipe does.
     */
    private boolean needsInitialLoad = true;

    private void initViews(View parent) {
        pullRefreshView = (PullToRefreshView) parent.findViewById(R.id.contribute_rank_list);
        pullRefreshView.setSwipeEnable(true);
        pullRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        pullRefreshView.setScrollCallback(RefreshStyle.INSTANCE);

        RecyclerView recyclerView = pullRefreshView.getRecyclerView();
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(getResources().getColor((R.color.el_transparent)))
                .sizeResId(R.dimen.divider_all_height)
                .margin(DisplayUtil.dpToPx(10.0F), DisplayUtil.dpToPx(10.0F)).build());
        pullRefreshView.setOnRefreshListener(this);

        // Built after createContentView has read the arguments, since rankTitle and rankAction
        // would otherwise still be null.
        rankAdapter = new ContributionRankAdapter(getActivity());
        rankAdapter.setStatSource(rankTitle);
        // Relationship mode is turned on only for the "relationshiprank" action.
        rankAdapter.setRelationshipMode("relationshiprank".equals(rankAction));
        pullRefreshView.setAdapter(rankAdapter);

        selfHeadView = (ELCommonHeadView) parent.findViewById(R.id.rank_self_user_icon_iv);
        selfContributeText = (TextView) parent.findViewById(R.id.rank_self_contribute_tv);
        selfNameText = (TextView) parent.findViewById(R.id.rank_self_user_name_tv);
        selfNeedCoinsText = (TextView) parent.findViewById(R.id.rank_self_user_needcoins_tv);
        selfRankLayout = (RelativeLayout) parent.findViewById(R.id.rank_self_rl);
        selfLevelImage = (ImageView) parent.findViewById(R.id.rank_self_user_level_img);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        registerFollowReceiver();
    }

    private void registerFollowReceiver() {
        // The null check stops repeated initData calls from registering a second receiver.
        if (followReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.obtara.easylive.broadcastupdate_follow_change");
            followReceiver = new FollowChangeReceiver();
            BroadcastSender.registerReceiver2(followReceiver, filter);
        }
    }

    /**
     * Fills the gap line for the user's own entry and picks the string by rank: rank 0 uses
     * text_1, rank 1 uses text_3, and any other rank uses text_2. Each string gets needcoins
     * passed through formatWanIfLarge. With no result or no self entry, the line is set to an
     * empty string.
     */
    private void updateDiffText(ContributeRankResult result) {
        String textCost = "";
        if (ValidateUtils.isNotNull(result) && ValidateUtils.isNotNull(result.getSelf())) {
            long needCoins = result.getSelf().getNeedcoins();
            if (result.getSelf().getRank() == 0) {
                textCost = getString(R.string.el_contribution_difference_text_1, StringUtils.formatWanIfLarge(String.valueOf(needCoins)));
            } else if (result.getSelf().getRank() == 1) {
                textCost = getString(R.string.el_contribution_difference_text_3, StringUtils.formatWanIfLarge(String.valueOf(needCoins)));
            } else {
                textCost = getString(R.string.el_contribution_difference_text_2, StringUtils.formatWanIfLarge(String.valueOf(needCoins)));
            }
        }
        selfNeedCoinsText.setText(textCost);
    }

    private void updateSelfRank(ContributeRankResult rankResult) {
        // Stops here when a response arrives after the fragment has left its activity, since the
        // level helper below is given getActivity().
        if (getActivity() == null) {
            return;
        }
        // When the rank belongs to the current user, the self row is hidden whatever the response
        // contains.
        if (UserSession.isCurrentUserId(rankUserId)) {
            selfRankLayout.setVisibility(View.GONE);
            return;
        }

        ContributionUserInfo self = rankResult.getSelf();
        if (ValidateUtils.isNotNull(self)) {
            selfRankLayout.setVisibility(View.VISIBLE);
            // The avatar comes from the logged-in session, while the rank entry supplies the
            // level, gender, nickname and numbers.
            selfHeadView.setHeadPhotoWithoutDecor(UserSession.getUserInfo().getHeadPhoto(),
                    "_100_100.jpg");
            // Zero coins spent hides the rank line; otherwise the line shows self.getRank().
            if (self.getCostcoins() == 0) {
                selfContributeText.setVisibility(View.GONE);
            } else {
                selfContributeText.setVisibility(View.VISIBLE);
                selfContributeText.setText(getString(R.string.el_contribute_rank_selfrank, self.getRank()));
            }
            selfLevelImage.setImageResource(LevelIconHelper.getUserLevelIcon(self.getUserLevel()));
            LevelIconHelper.setLevelTextWithBadges(getActivity(), selfNameText, self.getAngellevel(), self.getGender(), self.getNickName());
            updateDiffText(rankResult);
        } else {
            selfRankLayout.setVisibility(View.GONE);
        }
    }

    private void unregisterFollowReceiver() {
        BroadcastSender.unregisterReceiver2(followReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initData. It runs in onDestroy rather than onDestroyView
        // because the receiver belongs to the fragment, not to its view.
        unregisterFollowReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the scroll callback set in initViews, because the view that holds it is being
        // torn down.
        pullRefreshView.clearScrollCallback();
    }

    @Override
    public void onRefresh() {
        // Contributors rank: a single request by user and type returns both the list and the
        // caller's own entry. The list goes to the adapter in cost mode with 1 as the second
        // argument, and the self row is then refreshed.
        if ("getcontributorsrank".equals(rankAction)) {
            Observable<RetrofitResponse<ContributeRankResult>> observable = ApiFactory.getInstance().getMainApi().getContributorsRank(rankUserId, rankType)
                    .compose(ApiTransformers.<RetrofitResponse<ContributeRankResult>>bindFragment(this));
            ResultObserver<ContributeRankResult> observer = new ResultObserver<ContributeRankResult>() {
                @Override
                public void onSuccess(ContributeRankResult result) {
                    pullRefreshView.setRefreshing(false);
                    rankAdapter.setCostMode(true);
                    rankAdapter.setRankResult(result, 1);
                    updateSelfRank(result);
                }

                @Override
                public void handleError(Throwable e) {
                    // Only stops the spinner, so the list keeps its previous rows;
                    // enableErrorToast is switched on just below.
                    pullRefreshView.setRefreshing(false);
                }
            };
            observer.enableErrorToast();
            observable.subscribe(observer);
        } else {
            // Other ranks: the action string and the type select the list. Only rows come back, so
            // they are wrapped in a ContributeRankResult on which only setUserlist is called, and
            // updateSelfRank then sees whatever getSelf returns.
            Observable<RetrofitResponse<List<ContributionUserInfo>>> observable = ApiFactory.getInstance().getMainApi().getRankList(rankAction, rankType)
                    .compose(ApiTransformers.<RetrofitResponse<List<ContributionUserInfo>>>bindFragment(this));
            ResultObserver<List<ContributionUserInfo>> observer = new ResultObserver<List<ContributionUserInfo>>() {
                @Override
                public void onSuccess(List<ContributionUserInfo> result) {
                    pullRefreshView.setRefreshing(false);
                    ContributeRankResult rankResult = new ContributeRankResult();
                    rankResult.setUserlist(result);
                    rankAdapter.setCostMode(false);
                    // The "rickrank" action gets 1 as the second argument, like the contributors
                    // rank; every other action gets 0.
                    if ("rickrank".equals(rankAction)) {
                        rankAdapter.setRankResult(rankResult, 1);
                    } else {
                        rankAdapter.setRankResult(rankResult, 0);
                    }
                    updateSelfRank(rankResult);
                }

                @Override
                public void handleError(Throwable e) {
                    pullRefreshView.setRefreshing(false);
                }
            };
            observer.enableErrorToast();
            observable.subscribe(observer);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pages the pager preloads offscreen have a false hint, so each page waits until it is
        // actually shown before its first request.
        if (getUserVisibleHint() && needsInitialLoad) {
            // needsInitialLoad is cleared as soon as the delayed load is scheduled, 100 ms ahead.
            needsInitialLoad = false;
            ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    needsInitialLoad = false;
                    // The spinner is shown by hand because this load was not started by a swipe.
                    pullRefreshView.setRefreshing(true);
                    onRefresh();
                }
            }, 100L);
        }
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keys match RankActivity.buildFragmentArgs; a missing int reads as 0 and a missing string
        // as null.
        Bundle bundle = getArguments();
        rankTitle = bundle.getString("ranklistTitle");
        rankType = bundle.getInt("rankType");
        rankUserId = bundle.getInt("rankUserid");
        rankAction = bundle.getString("rankAC");

        View view = inflater.inflate(R.layout.el_activity_contribute_rank, container, false);
        initViews(view);
        return view;
    }

    /**
     * Sets the follow flag on every row whose user id equals the broadcast's "userid", not only
     * the first match. The list is redrawn only if at least one row changed. Ids of 0 or less are
     * ignored, and a missing extra reads as 0.
     */
    class FollowChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if ("com.obtara.easylive.broadcastupdate_follow_change".equals(action)) {
                int userId = intent.getExtras().getInt("userid");
                if (userId > 0) {
                    int isFollow = intent.getExtras().getInt("isFollow");
                    if (rankAdapter != null) {
                        List<ContributionUserInfo> userList = rankAdapter.getContributeUserList();
                        boolean changed = false;
                        if (ValidateUtils.isNotEmptyList(userList)) {
                            for (int i = 0; i < userList.size(); i++) {
                                if (userList.get(i).getUserId() == userId) {
                                    userList.get(i).setIsfollow(isFollow);
                                    changed = true;
                                }
                            }
                        }
                        if (changed) {
                            rankAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
}
