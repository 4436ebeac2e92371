/*
 * Shows the PK invitations received by the anchor of the given session as a pull-to-refresh list
 * with up to two sections, friends first and then recommendations, each led by a title row and
 * made of rows with accept and refuse buttons. loadData fetches one page model from the live-room
 * service and stores it in pageModel. The adapter derives its row count and row types from that
 * shared field, and both holders read their content from it on bind. Loads happen in initData, on
 * every pull, whenever the tab becomes visible after the view exists, and after a refusal
 * succeeds. A successful accept is handed to the InvitationCallback instead.
 */
package com.obtara.easylive.live.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ELPKListItemModel;
import com.obtara.easylive.model.ELReceivePKPageModel;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

public class ELReceivePKFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from the arguments in onCreate; its anchor id is sent with every fetch and with every
     * accept or refuse request.
     */
    private SessionInfo sessionInfo;
    private PullToRefreshView pullToRefreshView;
    private TextView emptyTextView;
    private ReceivePKAdapter adapter;
    /**
     * Latest page returned by the server. It is null until the first successful load and is left
     * unchanged when a later load fails, so the list keeps showing the previous data.
     */
    private ELReceivePKPageModel pageModel;
    private InvitationCallback callback;

    /**
     * Set once the layout exists, so setUserVisibleHint only reloads when the list views that
     * loadData touches are in place.
     */
    private boolean viewCreated = false;
    private boolean userVisible = false;

    /**
     * Lets onResume skip its show report on the first resume; later resumes report only while the
     * tab is visible to the user.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments sessionInfo stays null, and loadData reads its anchor id.
            sessionInfo = (SessionInfo) getArguments().getSerializable("arguments_session_info");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_receive_pk_layout, container, false);
        pullToRefreshView = view.findViewById(R.id.el_receive_pk_pull_to_refresh_view);
        // The fragment itself handles pulls through onRefresh, which simply reloads.
        pullToRefreshView.setOnRefreshListener(this);
        viewCreated = true;
        // Must run after pullToRefreshView is assigned, because the empty view is handed to it.
        setupEmptyView(container);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        pullToRefreshView.setLayoutManager(layoutManager);
        adapter = new ReceivePKAdapter(pullToRefreshView.getContext());
        // Only one page is ever fetched, so the adapter offers no load-more row.
        adapter.setLoadMoreEnabled(false);
        pullToRefreshView.setAdapter(adapter);

        // First load. pageModel is still null here, so the adapter reports zero rows until the
        // response arrives.
        loadData();
    }

    /**
     * Each call issues a fresh request bound to this fragment's lifecycle. Every outcome ends the
     * refresh indicator, but only success replaces pageModel and redraws the whole list.
     */
    private void loadData() {
        ApiFactory.getInstance().getLiveRoomService()
                .fetchPkInvitePage(sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindToFragment(this))
                .subscribe(new ResponseObserver<ELReceivePKPageModel>() {
                    @Override
                    protected void onSuccess(ELReceivePKPageModel elReceivePKPageModel) {
                        pullToRefreshView.setOnRefreshComplete();
                        pageModel = elReceivePKPageModel;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected boolean handleBusinessResponse(NewResponse<ELReceivePKPageModel> rsp) {
                        // A response reported as a business failure still stops the indicator, so
                        // it does not stay up after a failed reload.
                        pullToRefreshView.setOnRefreshComplete();
                        return false;
                    }

                    @Override
                    protected boolean handleBusinessError(Throwable throwable) {
                        // Errors thrown by the request arrive here; the indicator is cleared and
                        // the old pageModel stays.
                        pullToRefreshView.setOnRefreshComplete();
                        return false;
                    }
                });
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume belongs to the initial display and is not reported here. Later resumes,
        // such as returning from another screen, report a show again if this tab is the visible
        // one.
        if (!firstResume) {
            if (userVisible) {
                ELActionNodeReport.reportShow("pk\u9875", "\u6536\u5230\u9080\u8bf7tab");
            }
        }
        firstResume = false;
    }

    private void setupEmptyView(ViewGroup container) {
        // The empty view is inflated only once per fragment instance, even if the content view is
        // created again.
        if (emptyTextView == null) {
            // Inflated against the container only for its layout parameters; it is not attached
            // there but given to pullToRefreshView as its empty view.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.el_empty_layout_white, container, false);
            emptyTextView = (TextView) view.findViewById(R.id.empty_tv);
            emptyTextView.setTextSize(14);
            emptyTextView.setTypeface(null, Typeface.NORMAL);
            emptyTextView.setLineSpacing(15, 1);
            // 40 dp of padding on each side keeps the wrapped empty text away from the screen
            // edges.
            emptyTextView.setPadding(DisplayUtil.dpToPx(40), 0, DisplayUtil.dpToPx(40), 0);
            emptyTextView.setText(R.string.el_receive_pk_empty_desc);
            pullToRefreshView.setEmptyView(view);
        }
    }

    /**
     * Optional; when it is unset, an accepted invitation has no further effect in this fragment.
     */
    public void setCallback(InvitationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // The hint can arrive before the view is built; in that case no request is sent and no
        // show is reported. Each later switch to visible reloads and reports again.
        if (viewCreated && isVisibleToUser) {
            loadData();
            ELActionNodeReport.reportShow("pk\u9875", "\u6536\u5230\u9080\u8bf7tab");
        }
    }

    private class ReceivePKAdapter extends RefreshAdapter {
        public ReceivePKAdapter(Context context) {
            super(context);
        }

        @Override
        public int getDataCount() {
            // A null pageModel means nothing has loaded yet, so the list is empty.
            if (pageModel == null) {
                return 0;
            }
            // The count is each non-empty section's size plus one title row per non-empty section.
            // For example, 2 friends and 3 recommendations give 2 + 3 + 2 = 7 rows, 0 friends and
            // 3 recommendations give 3 + 1 = 4, and two empty sections give 0, which leaves the
            // list empty.
            if (ValidateUtils.isEmptyList(pageModel.getFriendList().getList())) {
                if (ValidateUtils.isEmptyList(pageModel.getRecommendList().getList())) {
                    return 0;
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
        public int getDataViewType(int position) {
            // Type 3 marks a title row and type 4 an invitation row; onCreateDataViewHolder and
            // onBindDataViewHolder switch on the same two values.
            if (isTitlePosition(position)) {
                return 3;
            }

            return 4;
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case 3:
                    viewHolder = new PKTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.el_pk_title_item_layout, parent, false));
                    break;
                case 4:
                    viewHolder = new ReceivePKItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.el_receive_pk_item_layout, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            // The bind methods interpret this value against the row layout of getDataCount, with a
            // title at 0 and the first item at 1.
            int offsetPosition = getRealPosition(position);
            if (itemViewType == 3) {
                ((PKTitleHolder) holder).bind(offsetPosition);
            } else if (itemViewType == 4) {
                ((ReceivePKItemHolder) holder).bind(offsetPosition);
            }
        }

        // Title rows: the first row, and the row after the friend list when friends exist
        private boolean isTitlePosition(int position) {
            // With 2 friends, rows 0 and 3 are titles. With no friends only row 0 is a title, and
            // the recommendations follow it directly.
            if (ValidateUtils.isNotEmptyList(pageModel.getFriendList().getList())) {
                return position == 0 || position == pageModel.getFriendList().getList().size() + 1;
            }
            return position == 0;
        }
    }

    private class PKTitleHolder extends RecyclerView.ViewHolder {
        /**
         * Part of the shared title layout; it is hidden on every bind, so a recycled title row
         * never shows it.
         */
        private final TextView emptyView;
        private final TextView titleView;

        public PKTitleHolder(@NonNull View itemView) {
            super(itemView);
            this.emptyView = itemView.findViewById(R.id.el_pk_title_item_empty_tv);
            titleView = itemView.findViewById(R.id.el_pk_title_item_tv);
        }

        public void bind(int position) {
            if (pageModel == null) {
                return;
            }
            emptyView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            // Row 0 heads whichever section comes first: the friend title when friends exist,
            // otherwise the recommendation title. Any other title row can only be the second
            // header, which is always the recommendations.
            if (position == 0) {
                if (ValidateUtils.isEmptyList(pageModel.getFriendList().getList())) {
                    titleView.setText(pageModel.getRecommendList().getTitle());
                } else {
                    titleView.setText(pageModel.getFriendList().getTitle());
                }
            } else {
                titleView.setText(pageModel.getRecommendList().getTitle());

            }
        }
    }

    private class ReceivePKItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ELCommonHeadView avatarView;
        private final TextView nicknameView;
        private final ImageView genderView;
        private final ImageView levelView;
        /**
         * Item bound last to this holder. The click handlers read its user id, and rebinding a
         * recycled holder replaces it.
         */
        private ELPKListItemModel model;

        public ReceivePKItemHolder(@NonNull View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.el_receive_pk_item_avatar_chv);
            this.nicknameView = itemView.findViewById(R.id.el_receive_pk_item_nickname_tv);
            this.genderView = itemView.findViewById(R.id.el_receive_pk_item_gender_iv);
            this.levelView = itemView.findViewById(R.id.el_receive_pk_item_level_iv);

            TextView refuseBtn = (TextView) itemView.findViewById(R.id.el_receive_pk_item_refuse_btn_tv);
            TextView acceptBtn = (TextView) itemView.findViewById(R.id.el_receive_pk_item_accept_btn_tv);
            refuseBtn.setOnClickListener(this);
            acceptBtn.setOnClickListener(this);
        }

        /**
         * Maps a row to its list entry. Friend rows 1..n use index position - 1. Recommendation
         * rows use position - 1 when there are no friends, otherwise position - n - 2 to skip the
         * friend rows and both titles. With 2 friends, row 4 gives 4 - 2 - 2 = 0, the first
         * recommendation.
         */
        private ELPKListItemModel getModelAt(int position) {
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
         * Rows 1 through the friend count are friend rows; row 0 is a title and is bound by the
         * title holder instead.
         */
        private boolean isFriendPosition(int position) {
            if (ValidateUtils.isEmptyList(pageModel.getFriendList().getList())) {
                return false;
            }
            return position <= pageModel.getFriendList().getList().size();
        }

        public void bind(int position) {
            if (pageModel == null) {
                return;
            }

            model = getModelAt(position);

            avatarView.setHeadPhotoWithoutDecor(model.getHeadPhoto(), "_200_200.jpg");
            nicknameView.setText(model.getNickname());
            // The helper classes turn the gender and the anchor level into drawable resource ids,
            // which are then loaded from the resources.
            genderView.setImageDrawable(genderView.getResources().getDrawable(ChatSpanHelper.getGenderIcon(model.getGender())));
            levelView.setImageDrawable(levelView.getResources().getDrawable(LevelIconHelper.getAnchorLevelIcon(model.getLevelInfo().getAnchorlevel().getLevel())));
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Both buttons share this listener and are told apart by view id; the matching click
            // report is sent after the request is issued.
            int id = v.getId();
            if (id == R.id.el_receive_pk_item_refuse_btn_tv) {
                respondInvitation(model.getUserId(), false);
                ELActionNodeReport.reportClick("\u6536\u5230\u9080\u8bf7tab", "\u62d2\u7edd");
            } else if (id == R.id.el_receive_pk_item_accept_btn_tv) {
                respondInvitation(model.getUserId(), true);
                ELActionNodeReport.reportClick("\u6536\u5230\u9080\u8bf7tab", "\u63a5\u53d7");
            }
            // Runs on every click, after the button-specific handling.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Sends 1 for accept and 0 for refuse, along with the session's anchor id and the
         * inviter's user id. The request is tied to the fragment's lifecycle, not this holder's.
         */
        private void respondInvitation(int userId, final boolean accept) {
            ApiFactory.getInstance().getLiveRoomService()
                    .acceptPk(sessionInfo.getAnchorid(), userId, accept?1:0)
                    .compose(ApiTransformers.bindToFragment(ELReceivePKFragment.this))
                    .subscribe(new ResponseObserver<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                            // An accept is passed on through the callback, while a refusal reloads
                            // the page so the list reflects the server's remaining invitations.
                            if (accept) {
                                if (callback != null) {
                                    callback.onInvitationHandled();
                                }
                            } else {
                                ELReceivePKFragment.this.onRefresh();
                            }
                        }
                    });
        }
    }

    /**
     * Implemented by the host of this fragment to learn that an invitation was accepted
     * successfully.
     */
    public interface InvitationCallback {
        void onInvitationHandled();
    }
}
