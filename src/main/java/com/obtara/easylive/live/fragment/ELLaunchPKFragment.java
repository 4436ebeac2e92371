/*
 * Lists anchors that the current anchor can invite to a PK, with a random-match button and
 * per-anchor invite or cancel buttons. The anchor id from the SessionInfo argument is sent with
 * every request, and its parity picks the invite-button layout and the random-match report type.
 * loadPageData stores an ELLaunchPKPageModel in pageModel, and the inner adapter turns it into
 * rows: a header, the friends, then, only when friends exist, a second header before the
 * recommended anchors. The item holders read and change this shared model, flipping invited flags
 * after a request succeeds and redrawing the whole list. Data reloads on pull-to-refresh and
 * whenever the page becomes visible after its view exists.
 */
package com.obtara.easylive.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ELLaunchPKInviteModel;
import com.obtara.easylive.model.ELLaunchPKPageModel;
import com.obtara.easylive.model.ELPKListItemModel;
import com.obtara.easylive.model.ELRandomPKModel;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.ElUISwitchButton;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

public class ELLaunchPKFragment extends ELBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The arguments must carry it under this key; its anchor id is read without a null check by
     * initData, the clicks and every request.
     */
    private SessionInfo sessionInfo;
    /**
     * Set once createContentView has bound the views; setUserVisibleHint reloads only after that,
     * because loadPageData touches refreshView.
     */
    private boolean viewCreated = false;
    /**
     * Last visibility hint received; onResume reports a page show only while it is true.
     */
    private boolean visibleToUser = false;
    private TextView inviteTextView, emptyTextView;
    private ImageView inviteIconView;
    private PullToRefreshView refreshView;

    private PkListAdapter adapter;
    /**
     * Null until the first successful load, and the adapter reports no rows until then; it is
     * replaced whole on each reload and changed in place by invite results.
     */
    private ELLaunchPKPageModel pageModel;
    /**
     * Lets onResume skip its report on the first resume.
     */
    private boolean firstResume = true;
    /**
     * Optional; notified only after a random-match request succeeds.
     */
    private RandomPkListener pkListener;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on the views that createContentView bound.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        refreshView.setLayoutManager(layoutManager);
        adapter = new PkListAdapter(refreshView.getContext());
        adapter.setHasMore(false);
        refreshView.setAdapter(adapter);
        // Odd anchor ids hide the icon and drop the text padding, while even ids show the icon
        // with 100 dp of left padding; for example, 7 % 2 is 1 and -7 % 2 is -1, so both take the
        // first branch, and 8 takes the second.
        if (sessionInfo.getAnchorid() % 2 != 0) {
            inviteIconView.setVisibility(View.GONE);
            inviteTextView.setPadding(0, 0, 0, 0);
        } else {
            inviteIconView.setVisibility(View.VISIBLE);
            inviteTextView.setPadding(DisplayUtil.dpToPx(100f), 0, 0, 0);
        }
        loadPageData();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.el_fragment_launch_pk_layout, container, false);
        inviteTextView = (TextView) root.findViewById(R.id.el_launch_pk_random_invite_btn_tv);
        inviteIconView = (ImageView) root.findViewById(R.id.el_launch_pk_random_invite_btn_iv);
        refreshView = (PullToRefreshView) root.findViewById(R.id.el_launch_pk_pull_to_refresh_view);
        inviteTextView.setOnClickListener(this);
        inviteIconView.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);
        viewCreated = true;
        // Reset so that ensureEmptyView builds a fresh empty view for the refreshView just
        // inflated; the call has to come after refreshView is bound.
        emptyTextView = null;
        ensureEmptyView(container);
        return root;
    }

    public void setPkListener(RandomPkListener pkListener) {
        this.pkListener = pkListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        // The text and the icon both start a random match.
        if (viewId == R.id.el_launch_pk_random_invite_btn_tv || viewId == R.id.el_launch_pk_random_invite_btn_iv) {
            requestRandomPk();
            // Uses the same parity rule as initData, so odd ids report random_origin and even ids
            // report random_picture.
            if (sessionInfo.getAnchorid() % 2 != 0) {
                ELActionNodeReport.reportClick("发起pktab", "随机匹配",
                        MapUtils.singletonMap("type", "random_origin"));
            } else {
                ELActionNodeReport.reportClick("发起pktab", "随机匹配",
                        MapUtils.singletonMap("type", "random_picture"));
            }
        }
        // Runs for every click, whatever the view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("arguments_session_info");
        }
    }

    private void requestRandomPk() {
        ApiFactory.getInstance().getLiveRoomService().fetchPkMatch(sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindApiLifecycle(this))
                .subscribe(new ResponseObserver<ELRandomPKModel>() {
                    @Override
                    protected void onSuccess(ELRandomPKModel response) {
                        // The listener may be null; only a successful response reaches this point.
                        if (pkListener != null) {
                            pkListener.onRandomPkSuccess();
                        }
                    }
                });
    }

    private void loadPageData() {
        ApiFactory.getInstance().getLiveRoomService().fetchPkPage(sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindApiLifecycle(this))
                .subscribe(new ResponseObserver<ELLaunchPKPageModel>() {
                    @Override
                    protected void onSuccess(ELLaunchPKPageModel response) {
                        // Success, a business response and an error each end the pull-to-refresh,
                        // so the indicator stops on every one of these paths.
                        refreshView.setOnRefreshComplete();
                        // The new model replaces the old one whole, and every row is rebound.
                        pageModel = response;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected boolean handleBusinessResponse(NewResponse<ELLaunchPKPageModel> rsp) {
                        refreshView.setOnRefreshComplete();
                        return false;
                    }

                    @Override
                    protected boolean handleBusinessError(Throwable throwable) {
                        refreshView.setOnRefreshComplete();
                        return false;
                    }
                });
    }

    private void ensureEmptyView(ViewGroup container) {
        // Inflated once per content view, so each new list view receives its own empty view.
        if (null != emptyTextView) {
            return;
        }
        // The container is passed only for layout params; the view is attached through
        // refreshView.setEmptyView instead.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.el_empty_layout_white, container, false);
        emptyTextView = (TextView) v.findViewById(R.id.empty_tv);
        emptyTextView.setPadding(DisplayUtil.dpToPx(10f), 0, DisplayUtil.dpToPx(10f), 0);
        emptyTextView.setText(R.string.el_no_data);
        refreshView.setEmptyView(v);
    }

    @Override
    public void onRefresh() {
        loadPageData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is not reported; later resumes report a show only while this page is
        // the visible one.
        if (!firstResume) {
            if (visibleToUser) {
                ELActionNodeReport.reportShow("pk页", "发起pktab");
            }
        }
        firstResume = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Hints that arrive before createContentView only record visibility; each visible hint
        // after that reloads the data and reports a show.
        if (viewCreated && isVisibleToUser) {
            loadPageData();
            ELActionNodeReport.reportShow("pk页", "发起pktab");
        }
    }

    /**
     * Maps pageModel to rows by data position. With F friends and R recommended anchors, both
     * non-empty, the rows are header 0, friends 1..F, header F+1 and recommended F+2..F+R+1. With
     * no friends, header 0 is followed directly by recommended rows 1..R.
     */
    private class PkListAdapter extends RefreshAdapter {

        public PkListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getDataViewType(int position) {
            // Headers get type 3 and every other row gets type 4.
            if (isTitlePosition(position)) {
                return 3;
            }
            return 4;
        }

        private boolean isTitlePosition(int position) {
            // Assumes pageModel and its friend list are non-null, which holds while only positions
            // below getDataCount are asked about; for example, 2 friends put the headers at 0 and
            // 3.
            if (ValidateUtils.isNotEmptyList(pageModel.getFriendList().getList())) {
                return 0 == position || (pageModel.getFriendList().getList().size() + 1 == position);
            } else {
                return 0 == position;
            }
        }

        @Override
        public int getDataCount() {
            // With no model there are no rows, so the empty view can show.
            if (null == pageModel) {
                return 0;
            }
            // The count is the sizes of the non-empty lists plus one header for each, with at
            // least one header: both empty gives 1, no friends and 3 recommended give 4, 2 friends
            // and none recommended give 3, and 2 and 3 give 7.
            if (ValidateUtils.isEmptyList(pageModel.getFriendList().getList())) {
                if (ValidateUtils.isEmptyList(pageModel.getRecommendList().getList())) {
                    return 1;
                } else {
                    return pageModel.getRecommendList().getList().size() + 1;
                }
            } else {
                if (ValidateUtils.isEmptyList(pageModel.getRecommendList().getList())) {
                    return pageModel.getFriendList().getList().size() + 1;
                } else {
                    return pageModel.getFriendList().getList().size() + pageModel.getRecommendList().getList().size() + 2;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates the accept-PK switch row, type 3 a header and type 4 an anchor row.
            if (viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_pk_switch_item_layout, parent, false);
                return new PkSwitchViewHolder(v);
            } else if (viewType == 3) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_pk_title_item_layout, parent, false);
                return new PkTitleViewHolder(v);
            } else if (viewType == 4) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_launch_pk_item_layout, parent, false);
                return new PkItemViewHolder(v);
            } else {
                return null;
            }
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders index with getRealPosition(position), so their arithmetic assumes that value
            // is the data position counted by getDataCount.
            if (getItemViewType(position) == 0) {
                if (null != pageModel) {
                    ((PkSwitchViewHolder) holder).setSwitchChecked(pageModel.getIsAcceptPk());
                }
            } else if (getItemViewType(position) == 3) {
                ((PkTitleViewHolder) holder).bind(getRealPosition(position));
            } else if (getItemViewType(position) == 4) {
                ((PkItemViewHolder) holder).bind(getRealPosition(position));
            }
        }
    }

    /**
     * One layout serves both headers; bind chooses which of its two text views is shown.
     */
    private class PkTitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView emptyTitleView;
        private final TextView titleView;

        public PkTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyTitleView = (TextView) itemView.findViewById(R.id.el_pk_title_item_empty_tv);
            titleView = (TextView) itemView.findViewById(R.id.el_pk_title_item_tv);
        }

        public void bind(int position) {
            if (null == pageModel) {
                return;
            }
            // Position 0 is the friend header, which shows the empty-state text instead of a title
            // when there are no friends; any other position is the recommended header.
            if (0 == position) {
                if (ValidateUtils.isEmptyList(pageModel.getFriendList().getList())) {
                    emptyTitleView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                } else {
                    emptyTitleView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(pageModel.getFriendList().getTitle());
                }
            } else {
                emptyTitleView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(pageModel.getRecommendList().getTitle());
            }
        }
    }

    /**
     * Switch row for accepting PK invitations; onBindDataViewHolder sets its state from
     * pageModel.getIsAcceptPk.
     */
    private class PkSwitchViewHolder extends RecyclerView.ViewHolder {

        private final ElUISwitchButton switchView;
        /**
         * True only while setSwitchChecked changes the switch, so that change stays out of the
         * click report.
         */
        private boolean ignoreCheckChange;

        public PkSwitchViewHolder(@NonNull View itemView) {
            super(itemView);
            switchView = (ElUISwitchButton) itemView.findViewById(R.id.el_pk_switch_item_invitation_switch);
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The status request goes out for every change the listener receives,
                    // including those made by setSwitchChecked; only the report is skipped for
                    // them.
                    requestInvitationSwitch(isChecked);
                    if (!ignoreCheckChange) {
                        ELActionNodeReport.reportClick("发起pktab", "是否接受PK邀请",
                                MapUtils.singletonMap("type", isChecked ? "开启" : "关闭"));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
        }

        private void requestInvitationSwitch(boolean check) {
            // Sends 1 for on and 0 for off; a successful response changes nothing locally.
            ApiFactory.getInstance().getLiveRoomService().setPkAcceptStatus(sessionInfo.getAnchorid(), check ? 1 : 0)
                    .compose(ApiTransformers.bindApiLifecycle(ELLaunchPKFragment.this))
                    .subscribe(new ResponseObserver<Object>() {
                        @Override
                        protected void onSuccess(Object response) {
                        }
                    });
        }

        public void setSwitchChecked(boolean isChecked) {
            // The flag wraps setChecked, so any listener call made during it sees true; the flag
            // is cleared afterwards.
            ignoreCheckChange = true;
            switchView.setChecked(isChecked);
            ignoreCheckChange = false;
        }
    }

    /**
     * Anchor row whose button sends an invite or cancels one, depending on the bound item's
     * invited flag.
     */
    private class PkItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ELCommonHeadView avatarView;
        private final TextView nicknameView;
        private final ImageView genderView;
        private final ImageView levelView;
        private final TextView descView;
        private final TextView inviteView;
        /**
         * Set in bind. Clicks act on whichever item the holder last bound; request results use the
         * clicked user's id.
         */
        private ELPKListItemModel item;

        public PkItemViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (ELCommonHeadView) itemView.findViewById(R.id.el_launch_pk_item_avatar_chv);
            nicknameView = (TextView) itemView.findViewById(R.id.el_launch_pk_item_nickname_tv);
            genderView = (ImageView) itemView.findViewById(R.id.el_launch_pk_item_gender_iv);
            levelView = (ImageView) itemView.findViewById(R.id.el_launch_pk_item_level_iv);
            descView = (TextView) itemView.findViewById(R.id.el_launch_pk_item_desc_tv);
            inviteView = (TextView) itemView.findViewById(R.id.el_launch_pk_item_invite_btn_tv);
            inviteView.setOnClickListener(this);
        }

        /**
         * On success, clears the invited flag of every entry with this user id in both lists, so
         * an anchor listed in both stays consistent, then rebinds all rows so the button restyles.
         */
        private void cancelInvite(int anchorId) {
            ApiFactory.getInstance().getLiveRoomService().cancelPkInvite(sessionInfo.getAnchorid(), anchorId)
                    .compose(ApiTransformers.bindApiLifecycle(ELLaunchPKFragment.this))
                    .subscribe(new ResponseObserver<Object>() {
                        @Override
                        protected void onSuccess(Object response) {
                            // Reads pageModel as it is when the response arrives, so if a reload
                            // came in between, the flag is applied to the new model.
                            if (ValidateUtils.isNotEmptyList(pageModel.getFriendList().getList())) {
                                for (ELPKListItemModel model : pageModel.getFriendList().getList()) {
                                    if (anchorId == model.getUserId()) {
                                        model.setInvited(false);
                                    }
                                }
                            }
                            if (ValidateUtils.isNotEmptyList(pageModel.getRecommendList().getList())) {
                                for (ELPKListItemModel model : pageModel.getRecommendList().getList()) {
                                    if (anchorId == model.getUserId()) {
                                        model.setInvited(false);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
        }

        /**
         * Maps a data position to a list entry; with 2 friends, positions 1 and 2 give friends 0
         * and 1, and position 4 gives recommended entry 4 - 2 - 2 = 0; with no friends, position 1
         * gives recommended entry 0.
         */
        private ELPKListItemModel findItem(int position) {
            if (isFriendPosition(position)) {
                return pageModel.getFriendList().getList().get(position - 1);
            } else {
                if (ValidateUtils.isEmptyList(pageModel.getFriendList().getList())) {
                    return pageModel.getRecommendList().getList().get(position - 1);
                } else {
                    return pageModel.getRecommendList().getList().get(position - pageModel.getFriendList().getList().size() - 2);
                }
            }
        }

        /**
         * With no friends, every item row is a recommendation; otherwise rows up to the friend
         * count are friends.
         */
        private boolean isFriendPosition(int position) {
            if (ValidateUtils.isEmptyList(pageModel.getFriendList().getList())) {
                return false;
            } else {
                return position <= pageModel.getFriendList().getList().size();
            }
        }

        /**
         * Mirrors cancelInvite but sets the flag to true on matching entries in both lists before
         * rebinding on success.
         */
        private void sendInvite(int anchorId) {
            ApiFactory.getInstance().getLiveRoomService().fetchPkInvite(sessionInfo.getAnchorid(), anchorId, 1)
                    .compose(ApiTransformers.bindApiLifecycle(ELLaunchPKFragment.this))
                    .subscribe(new ResponseObserver<ELLaunchPKInviteModel>() {
                        @Override
                        protected void onSuccess(ELLaunchPKInviteModel response) {
                            if (ValidateUtils.isNotEmptyList(pageModel.getFriendList().getList())) {
                                for (ELPKListItemModel model : pageModel.getFriendList().getList()) {
                                    if (anchorId == model.getUserId()) {
                                        model.setInvited(true);
                                    }
                                }
                            }
                            if (ValidateUtils.isNotEmptyList(pageModel.getRecommendList().getList())) {
                                for (ELPKListItemModel model : pageModel.getRecommendList().getList()) {
                                    if (anchorId == model.getUserId()) {
                                        model.setInvited(true);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
        }

        /**
         * Stores the item for onClick and styles the button from its invited flag: invited shows
         * the cancel text in gray on a white stroked background, and otherwise the invite text
         * shows in white on a red gradient.
         */
        public void bind(int position) {
            if (null == pageModel) {
                return;
            }
            this.item = findItem(position);
            this.avatarView.setHeadPhotoWithoutDecor(item.getHeadPhoto(), "_200_200.jpg");
            this.nicknameView.setText(item.getNickname());
            this.genderView.setImageDrawable(genderView.getResources().getDrawable(ChatSpanHelper.getGenderIcon(item.getGender())));
            this.levelView.setImageDrawable(levelView.getResources().getDrawable(LevelIconHelper.getAnchorLevelIcon(item.getLevelInfo().getAnchorlevel().getLevel())));
            // Popularity goes through StringUtils.formatWanCount as a string, while the visitor
            // count is inserted as it is.
            this.descView.setText(descView.getResources().getString(R.string.el_launch_pk_item_desc, StringUtils.formatWanCount(String.valueOf(item.getPopular())), item.getVisitorsNum()));
            this.inviteView.setBackground(inviteView.getResources().getDrawable(item.isInvited() ? R.drawable.el_full_corner_white_with_half_gray_stroke : R.drawable.el_corner_red_full_gradient));
            this.inviteView.setText(inviteView.getResources().getString(item.isInvited() ? R.string.el_launch_pk_item_cancel_btn : R.string.el_launch_pk_item_invite_btn));
            this.inviteView.setTextColor(inviteView.getResources().getColor(item.isInvited() ? R.color.el_base_txt_gray1 : R.color.el_white));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.el_launch_pk_item_invite_btn_tv) {
                // The button does not change on click; it restyles only after the request succeeds
                // and the list rebinds from the updated flags.
                if (item.isInvited()) {
                    cancelInvite(item.getUserId());
                    ELActionNodeReport.reportClick("发起pktab", "取消邀请");
                } else {
                    sendInvite(item.getUserId());
                    ELActionNodeReport.reportClick("发起pktab", "邀请");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Set through setPkListener and called only after a random-match request succeeds.
     */
    public interface RandomPkListener {
        void onRandomPkSuccess();
    }

}
