/*
 * Shows one contributor ranking, chosen by the "index" argument, for the session's anchor.
 * createContentView sets up the list and its click handler and then starts loadContributionRank.
 * The result fills the contributors list that ContributionAdapter renders, and it sets the bottom
 * bar to show the viewer's own place. Tapping the gift button posts a ContributionGiftEvent and
 * closes the dialog that holds the parent pager fragment. Tapping a row posts a profile event for
 * that user.
 */
package com.obtara.easylive.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.databinding.ElContributionInnerPopLayoutBinding;
import com.tortavio.databinding.ElLiveRoomContributionItemBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.util.RelationshipRankIcons;
import com.obtara.easylive.model.ContributionGiftEvent;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.personal.ContributeRankResult;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomContributionInnerFragment extends ELBaseFragment {

    SessionInfo sessionInfo;
    ElContributionInnerPopLayoutBinding binding;
    /**
     * The rows backing the adapter; replaced as a whole on each successful load.
     */
    private final List<ContributionUserInfo> contributors = new ArrayList<>();
    private int tabIndex;
    /**
     * Set once the viewer's id matches a row; chooses which difference text the bottom bar uses.
     */
    private boolean selfRanked = false;
    /**
     * Set when the matching row is the first one, meaning the viewer holds rank 1.
     */
    private boolean selfFirst = false;
    ContributeRankResult rankResult;
    /**
     * The dialog two levels up: this fragment's parent is the pager fragment, and that fragment's
     * parent is this dialog. It stays null when there is no parent fragment.
     */
    private ELBaseDialogFragment parentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessionInfo");
            // 0, 1 or 2, the page position set by the parent; it picks both the query's date type
            // and whether the gift button shows.
            tabIndex = getArguments().getInt("index");
        }

        ELBaseFragment parentLiveRoomFragment = (ELBaseFragment) getParentFragment();
        if (parentLiveRoomFragment != null)
            parentDialog = (ELBaseDialogFragment) parentLiveRoomFragment.getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.el_contribution_inner_pop_layout, null, false);
        // A one-column vertical grid, so each contributor takes a full-width row.
        binding.liveContributionRv.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
        binding.liveContributionRv.setAdapter(new ContributionAdapter());
        binding.elContributionPopBottomDifferenceValueTv.setVisibility(View.VISIBLE);
        // The gift button is hidden only on the page with index 2; the other pages show it.
        if (tabIndex == 2) {
            binding.elContributionPopBottomSendGiftTv.setVisibility(View.GONE);
        } else {
            binding.elContributionPopBottomSendGiftTv.setVisibility(View.VISIBLE);
        }
        binding.setClickSendGiftListener(this::onSendGiftClick);
        // The request's date type is one more than the page index, so pages 0, 1 and 2 ask for
        // types 1, 2 and 3. The anchor id, not the session id, selects whose contributors are
        // ranked.
        loadContributionRank(sessionInfo.getAnchorid(), tabIndex + 1);
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void loadContributionRank(int userId, int dateType) {
        ApiFactory.getInstance().getRankApi().getContributorsRank(userId, dateType)
                .compose(ApiTransformers.bindLifecycle(this)).subscribe(new ResultObserver<ContributeRankResult>() {
            @Override
            public void onSuccess(ContributeRankResult result) {
                // A reply that arrives after the fragment has been detached is only logged as an
                // analytics event, and the views are left untouched.
                if (!isAdded()) {
                    AnalyticsHelper.onEvent(AppUtils2.getAppContext(),"rank_contributor_error");
                    return;
                }
                // A null result or an empty user list switches to the empty state. When the viewer
                // is the anchor, the gift-support text is hidden as well.
                if (ValidateUtils.isNull(result) || ValidateUtils.isEmptyList(result.getUserlist())) {
                    binding.elContributionPopTopRl.setVisibility(View.GONE);
                    binding.liveContributionRv.setVisibility(View.GONE);
                    binding.elContributionPopBottomRl.setVisibility(View.GONE);
                    binding.liveEmptyContributionRl.setVisibility(View.VISIBLE);
                    if (UserSession.isLoggedInUserId(sessionInfo.getAnchorid())) {
                        binding.elContributionPopGiftSupportTv.setVisibility(View.GONE);
                        binding.elContributionPopBottomRl.setVisibility(View.GONE);
                    }
                } else {
                    rankResult = result;
                    contributors.clear();
                    contributors.addAll(rankResult.getUserlist());
                    binding.liveContributionRv.getAdapter().notifyDataSetChanged();
                    binding.elContributionPopTopRl.setVisibility(View.VISIBLE);
                    binding.liveContributionRv.setVisibility(View.VISIBLE);
                    binding.liveEmptyContributionTv.setVisibility(View.GONE);
                    binding.elContributionPopBottomRl.setVisibility(View.VISIBLE);
                    // Binds the viewer's own entry for the bottom bar's data-bound views; it may
                    // be null.
                    binding.setSelfUserInfo(rankResult.getSelf());
                    if (UserSession.isLoggedInUserId(sessionInfo.getAnchorid())) {
                        binding.elContributionPopBottomRl.setVisibility(View.GONE);
                    }
                    // Without a self entry no row matches and the viewer stays unranked. The
                    // shown rank is 1-based, so a match at i = 0 shows "1". The loop does not
                    // break, so a repeated id leaves the last match's rank text.
                    for (int i = 0; i < contributors.size(); i++) {
                        if (rankResult.getSelf() != null && rankResult.getSelf().getUserId() == contributors.get(i).userId) {
                            binding.elContributionPopBottomUserContributionRankTv.setText(String.valueOf(i + 1));
                            selfRanked = true;
                            if (i == 0)
                                selfFirst = true;
                        }
                    }
                    // Stays 0 when the result has no self entry, so the text still gets a number.
                    long needCoins = 0;
                    if (ValidateUtils.isNotNull(rankResult) && ValidateUtils.isNotNull(rankResult.getSelf()))
                        needCoins = rankResult.getSelf().getNeedcoins();
                    // Three cases pick the string: unranked uses text_1, ranked below first uses
                    // text_2, first uses text_3. Example: a self match at row 4 gives rank "5" and
                    // text_2 with that entry's needcoins.
                    if (selfRanked) {
                        if (selfFirst) {
                            binding.elContributionPopBottomDifferenceValueTv.setText(binding.getRoot().getResources().getString(R.string.el_contribution_difference_text_3, StringUtils.formatWanIfLarge(String.valueOf(needCoins))));
                        } else {
                            binding.elContributionPopBottomDifferenceValueTv.setText(binding.getRoot().getResources().getString(R.string.el_contribution_difference_text_2, StringUtils.formatWanIfLarge(String.valueOf(needCoins))));
                        }
                    } else {
                        binding.elContributionPopBottomDifferenceValueTv.setText(binding.getRoot().getResources().getString(R.string.el_contribution_difference_text_1, StringUtils.formatWanIfLarge(String.valueOf(needCoins))));
                    }
                    // Hides the bottom bar once more when the viewer is the anchor, this time
                    // comparing the session user's id directly; this runs after all the visibility
                    // changes above.
                    if (UserSession.getUserInfo().getUserId() == sessionInfo.getAnchorid())
                        binding.elContributionPopBottomRl.setVisibility(View.GONE);
                }
            }
        });
    }

    @SensorsDataInstrumented
    void onSendGiftClick(View view) {
        // Posts the gift event before dismissing, so it is sent even though the dialog and this
        // fragment are then torn down.
        RxBus.getDefault().post(new ContributionGiftEvent());
        parentDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    class ContributionAdapter extends RecyclerView.Adapter<ContributionViewHolder> {

        @Override
        public void onBindViewHolder(ContributionViewHolder holder, final int position) {

            // The row data comes from the holder's current adapter position, while the rank shown
            // below uses the bound position.
            holder.binding.setContributionUserInfo(contributors.get(holder.getAdapterPosition()));
            // Icon and text visibility are reset on every bind because recycled rows may come from
            // a numbered row that hid the icon.
            holder.binding.liveRoomContributionItemRankIv.setVisibility(View.VISIBLE);
            holder.binding.liveRoomContributionItemRankTv.setVisibility(View.GONE);
            holder.binding.elLiveRoomContributionItemUserCoinsTv.setText(StringUtils.formatWanIfLarge(String.valueOf(contributors.get(holder.getAdapterPosition()).getCostcoins())));
            // the top three ranks show an icon, the rest show their number
            if (position == 0 || position == 1 || position == 2) {
                // Rank number = position + 1, so positions 0 to 2 ask RelationshipRankIcons for
                // ranks 1 to 3.
                holder.binding.liveRoomContributionItemRankIv.setImageResource(RelationshipRankIcons.getRelationshipRankIcon(position + 1));
            } else {
                holder.binding.liveRoomContributionItemRankIv.setVisibility(View.GONE);
                holder.binding.liveRoomContributionItemRankTv.setVisibility(View.VISIBLE);
                // Example: position 3 hides the icon and shows "4" on the rectangle background.
                holder.binding.liveRoomContributionItemRankTv.setText(String.valueOf(position + 1));
                holder.binding.liveRoomContributionItemRankTv.setBackgroundResource(R.drawable.el_top_combined_rank_rectangle);
            }
            holder.binding.setListener(view -> onProfileClick(holder, view));
        }

        @SensorsDataInstrumented
        private void onProfileClick(ContributionViewHolder holder, View view) {
            // Reads the position when the click happens, so the event carries the id of the row's
            // current user.
            RxBus.getDefault().post(new ElShowProfileSheetEvent(contributors.get(holder.getAdapterPosition()).userId));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @NonNull
        @Override
        public ContributionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ElLiveRoomContributionItemBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.el_live_room_contribution_item, parent, false);
            return new ContributionViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            // Gives 0 for an empty list, so nothing binds before the first successful load.
            return ValidateUtils.isEmptyList(contributors) ? 0 : contributors.size();
        }
    }

    static class ContributionViewHolder extends RecyclerView.ViewHolder {

        private final ElLiveRoomContributionItemBinding binding;

        ContributionViewHolder(ElLiveRoomContributionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
