/*
 * Applies a contribution-rank response to LiveRoomContributionInnerFragment. onSuccess stops early
 * if the fragment is not added, logging an Umeng event instead. With a non-empty user list, it
 * copies the users into the fragment's contributionList, refreshes the RecyclerView, shows the
 * ranking and the bottom bar, and finds the current user's place. It then picks one of three
 * difference texts from the loadingFlag and emptyFlag fields it sets on the fragment. Otherwise it
 * shows the empty layout. Every path through this method hides the bottom bar for the anchor.
 */
package com.obtara.easylive.live.fragment;

import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.model.personal.ContributeRankResult;
import com.obtara.easylive.utils.AppInitializer;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.StringUtil;
import com.obtara.easylive.utils.UmengAnalytics;

class ContributionRankCallback extends ApiCallback<ContributeRankResult> {
    final LiveRoomContributionInnerFragment contributionFragment;

    ContributionRankCallback(LiveRoomContributionInnerFragment contributionFragment) {
        this.contributionFragment = contributionFragment;
    }

    @Override
    public void onSuccess(ContributeRankResult res) {
        // 增加判断，防止fragment与activity分离
        if (!contributionFragment.isAdded()) {
            UmengAnalytics.onEvent(AppInitializer.getAppContext(), "rank_contributor_error");
            return;
        }
        if (!ListUtils.isEmpty(res) && !ListUtils.isEmpty(res.getUserlist())) {
            contributionFragment.rankResult = res;
            // The existing list object is cleared and refilled, not replaced.
            contributionFragment.contributionList.clear();
            contributionFragment.contributionList.addAll(contributionFragment.rankResult.getUserlist());
            contributionFragment.binding.liveContributionRv.getAdapter().notifyDataSetChanged();
            contributionFragment.binding.elContributionPopTopRl.setVisibility(View.VISIBLE);
            contributionFragment.binding.liveContributionRv.setVisibility(View.VISIBLE);
            contributionFragment.binding.liveEmptyContributionTv.setVisibility(View.GONE);
            contributionFragment.binding.elContributionPopBottomRl.setVisibility(View.VISIBLE);
            contributionFragment.binding.setSelfUserInfo(contributionFragment.rankResult.getSelf());
            if (UserSession.isCurrentUser(contributionFragment.sessionInfo.getAnchorid())) {
                contributionFragment.binding.elContributionPopBottomRl.setVisibility(View.GONE);
            }
            // Example: if self matches the entry at index 2, the rank text is "3" and only
            // loadingFlag is set. A match at index 0 also sets emptyFlag.
            for (int i = 0; i < contributionFragment.contributionList.size(); i++) {
                if (contributionFragment.rankResult.getSelf() != null && contributionFragment.rankResult.getSelf().getUserId() == contributionFragment.contributionList.get(i).userId) {
                    contributionFragment.binding.elContributionPopBottomUserContributionRankTv.setText(String.valueOf(i + 1));
                    // This method never resets these flags to false, so a value set by an earlier
                    // response on the same fragment carries over.
                    contributionFragment.loadingFlag = true;
                    if (i == 0) {
                        contributionFragment.emptyFlag = true;
                    }
                }
            }
            // Stays 0 when the response has no self entry.
            long diffCoins = 0L;
            if (ListUtils.isNotEmpty(contributionFragment.rankResult) && ListUtils.isNotEmpty(contributionFragment.rankResult.getSelf())) {
                diffCoins = contributionFragment.rankResult.getSelf().getNeedcoins();
            }
            // Both flags set means self is first (text 3). loadingFlag alone means self is ranked
            // lower (text 2). Neither means self was not found in the list (text 1).
            if (contributionFragment.loadingFlag) {
                if (contributionFragment.emptyFlag) {
                    contributionFragment.binding.elContributionPopBottomDifferenceValueTv.setText(contributionFragment.binding.getRoot().getResources().getString(R.string.el_contribution_difference_text_3, StringUtil.formatWan(String.valueOf(diffCoins))));
                } else {
                    contributionFragment.binding.elContributionPopBottomDifferenceValueTv.setText(contributionFragment.binding.getRoot().getResources().getString(R.string.el_contribution_difference_text_2, StringUtil.formatWan(String.valueOf(diffCoins))));
                }
            } else {
                contributionFragment.binding.elContributionPopBottomDifferenceValueTv.setText(contributionFragment.binding.getRoot().getResources().getString(R.string.el_contribution_difference_text_1, StringUtil.formatWan(String.valueOf(diffCoins))));
            }
            // Compares the IDs directly, repeating the anchor check above with the same effect.
            if(UserSession.getCurrentUser().getUserId() == contributionFragment.sessionInfo.getAnchorid()){
                // 如果是主播观看自己的页面，则隐藏底部栏
                contributionFragment.binding.elContributionPopBottomRl.setVisibility(View.GONE);
            }
        } else {
            // With an empty or missing user list, only the empty layout is left visible.
            contributionFragment.binding.elContributionPopTopRl.setVisibility(View.GONE);
            contributionFragment.binding.liveContributionRv.setVisibility(View.GONE);
            contributionFragment.binding.elContributionPopBottomRl.setVisibility(View.GONE);
            contributionFragment.binding.liveEmptyContributionRl.setVisibility(View.VISIBLE);
            // For the anchor, the gift-support prompt is hidden as well.
            if (UserSession.isCurrentUser(contributionFragment.sessionInfo.getAnchorid())) {
                contributionFragment.binding.elContributionPopGiftSupportTv.setVisibility(View.GONE);
                contributionFragment.binding.elContributionPopBottomRl.setVisibility(View.GONE);
            }
        }
    }

}
