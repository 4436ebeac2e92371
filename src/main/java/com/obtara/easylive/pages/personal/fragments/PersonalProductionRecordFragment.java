/*
 * Shows a paged list of one user's past live sessions in a pull-to-refresh list and lets the
 * viewer open, share or delete them. createContentView reads the user id, builds the adapter and,
 * for another user's profile, asks the relation API whether opening rooms is blocked. loadRooms
 * fetches pages of 20 through the session API: a refresh starts again at offset 0, and a load-more
 * continues at startLiveOffset. Each row's share button opens an action menu; sharing first
 * fetches share text and then shows the share dialog. The list, offset and flags are saved with
 * the instance state and restored into the same fields.
 */
package com.obtara.easylive.pages.personal.fragments;

import android.text.TextUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.base.R;
import com.tortavio.models.ElExtraData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.global.LiveResultPoller;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.ShareWord;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.pages.personal.activity.PersonalProductionActivity;
import com.obtara.easylive.social.share.activitys.ShareDialogHelper;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.view.RefreshStyle;
import com.obtara.easylive.special.model.personal.RoomInfosModel;
import com.obtara.easylive.ui.ActionDialog;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the refresh and load-more listener of its own list, and also as the page listener the
 * profile activity calls when tabs change.
 */
public class PersonalProductionRecordFragment extends ELBaseFragment implements SwipeRefreshLayout.OnRefreshListener, PullToRefreshView.LoadMoreListener, PersonalProductionActivity.PageSelectListener {

    private RefreshAdapter adapter;
    private ArrayList<SessionInfo> sessionList = new ArrayList<>();
    private Context context;
    private int userId;
    private PullToRefreshView refreshView;
    private View emptyView;
    /**
     * Becomes true when the relation check returns 4 or 6; rows bound after that show a toast on
     * tap instead of opening the room.
     */
    private boolean inBlackList = false;
    /**
     * Offset of the next page; after each successful load it equals the list size, for example 40
     * after two full pages of 20.
     */
    private int startLiveOffset = 0;
    /**
     * Set by onPageSelected2 when this tab is selected before its view exists or while it already
     * holds rows; createContentView then refreshes once.
     */
    private boolean shouldRefresh;

    /**
     * This tab uses the argument key "userId", not the gallery tab's "userid". newInstance and
     * createContentView must agree on it.
     */
    public static PersonalProductionRecordFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        PersonalProductionRecordFragment fragment = new PersonalProductionRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * adapter must already exist when this runs, because the callback notifies it;
     * createContentView builds the adapter before calling this.
     */
    private void checkBlackList() {
        ApiFactory.getInstance().getRelationApi().checkUserRelation(userId)
                .compose(ApiTransformers.bindLifecycle(this))
                .subscribe(new ResultObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        inBlackList = integer == 4 || integer == 6;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments come from newInstance; if the fragment is created another way,
        // getArguments returns null and this line throws.
        userId = getArguments().getInt("userId");

        View rootView = inflater.inflate(2131493044, null);
        refreshView = rootView.findViewById(R.id.personal_production_refresh);
        View uploadButton = rootView.findViewById(R.id.personal_production_upload_button);
        // This tab lists recorded sessions only, so the shared layout's upload button is hidden.
        uploadButton.setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.empty_view);
        // Stays hidden until a load succeeds, so an empty list is not reported before the first
        // answer arrives.
        emptyView.setVisibility(View.GONE);
        TextView emptyHintView = emptyView.findViewById(R.id.production_gallery_empty_hint_view);
        emptyHintView.setText(com.obtara.easylive.R.string.el_personal_record_empty_hint);
        // The container's context is kept for dialogs and row binding; shareSession casts it to
        // Activity, so the container must sit in an activity.
        this.context = container.getContext();

        (adapter = new RefreshAdapter(getActivity()) {
            @Override
            public int getDataCount() {
                return sessionList.size();
            }

            @Override
            public void onBindDataViewHolder(final RecyclerView.ViewHolder holder, int position) {
                // The cast holds because onCreateDataViewHolder only ever creates
                // SessionViewHolder for content rows.
                SessionViewHolder sessionHolder = (SessionViewHolder) holder;
                sessionHolder.rootLayout.setBackgroundResource(R.color.el_white);
                // The blacklist flag is read at bind time. When checkBlackList answers, every
                // row is bound again with the new value.
                sessionHolder.bind(sessionList, position, inBlackList);
            }

            @Override
            public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewIndex) {
                return new SessionViewHolder(View.inflate(viewGroup.getContext(), 2131493206, null));
            }
        }).setHasMore(false);
        refreshView.setAdapter(adapter);
        refreshView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // One column with a 10 dp spacing between rows.
        refreshView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(1, DisplayUtil.dpToPx(10.0F), false, false));
        refreshView.setOnRefreshListener(this);
        refreshView.setLoadMoreListener(this);
        refreshView.setScrollCallback(RefreshStyle.INSTANCE);
        // The relation check runs only for someone else's profile; on the user's own profile
        // inBlackList stays false.
        if (!UserSession.isCurrentUserId(userId)) {
            checkBlackList();
        }
        // Picks up a refresh requested by onPageSelected2 before this view was built.
        if (shouldRefresh) {
            onRefresh();
        }
        return rootView;
    }

    private void loadRooms(final boolean refresh) {
        // Asks for 20 sessions from offset 0 on refresh, otherwise from startLiveOffset.
        ApiManager.getInstance().getSessionApi().getRoomInfos(userId, (refresh ? 0 : startLiveOffset), 20)
                .compose(ApiTransformers.bindLifecycle(this)).subscribe(new ResultObserver<RoomInfosModel>() {
            @Override
            public void onSuccess(RoomInfosModel roomInfoModel) {
                if (refresh) {
                    // A refresh replaces the list, so rows deleted or added on the server since
                    // the last load are reflected.
                    sessionList.clear();
                    sessionList.addAll(roomInfoModel.getRoom_infos());
                    refreshView.setOnRefreshComplete();
                } else {
                    sessionList.addAll(roomInfoModel.getRoom_infos());
                    adapter.setLoadingMore(false);
                }
                // The empty hint is checked after merging, so a load-more that returns nothing
                // does not show it over existing rows.
                emptyView.setVisibility(ValidateUtils.isEmptyList(sessionList) ? View.VISIBLE : View.GONE);

                // With 20 rows from the refresh and 20 from one load-more, the next request starts
                // at offset 40.
                startLiveOffset = sessionList.size();
                adapter.notifyDataSetChanged();
                // A full page of 20 means more may follow; a page of 12 ends paging. If the total
                // is exactly 20, one more request returns 0 rows and then turns paging off.
                adapter.setHasMore(roomInfoModel.getRoom_infos().size() >= 20);
            }

            @Override
            public void handleError(Throwable throwable) {
                // On failure only the spinner or footer is stopped; the list and offset stay as
                // they were, so the next attempt asks for the same page again.
                if (refresh) {
                    refreshView.setOnRefreshComplete();
                } else {
                    adapter.setLoadingMore(false);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadRooms(false);
    }

    @Override
    public void onPageSelected2(int position) {
        // Position 2 is this tab. It loads at once only when the view exists and the list is
        // empty; otherwise it sets the flag for createContentView.
        if (position == 2) {
            if (sessionList != null && refreshView != null && sessionList.size() == 0) {
                onRefresh();
            } else
                shouldRefresh = true;
        }
    }

    @Override
    public void onRefresh() {
        loadRooms(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys written here must match the ones read in onViewStateRestored.
        super.onSaveInstanceState(outState);
        outState.putInt("userId", userId);
        outState.putSerializable("mList", sessionList);
        outState.putBoolean("isSetInBlackList", inBlackList);
        outState.putInt("startLiveOffset", startLiveOffset);
        outState.putBoolean("shouldRefreshOnCreateView", shouldRefresh);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt("userId", userId);
            // The field is replaced by the restored list; the adapter reads sessionList on every
            // call, so it sees the new list.
            sessionList = (ArrayList<SessionInfo>) savedInstanceState.getSerializable("mList");
            inBlackList = savedInstanceState.getBoolean("isSetInBlackList", inBlackList);
            startLiveOffset = savedInstanceState.getInt("startLiveOffset", startLiveOffset);
            shouldRefresh = savedInstanceState.getBoolean("shouldRefreshOnCreateView", shouldRefresh);
        }
    }

    /**
     * Completes the share bundle and opens the share dialog; the image is the current user's head
     * photo with the 200x200 suffix, not the anchor's.
     */
    private void shareSession(Bundle share, SessionInfo item) {
        share.putString("imageUrl", ELImageManager.buildImageUrl(UserSession.getUserInfo().getHeadPhoto(), "_200_200.jpg"));
        share.putString("umeng_event", "\u6211\u7684\u76f4\u64ad\u5206\u4eab");

        Bundle statParams = new Bundle();
        statParams.putInt("sessionid", item.getSessionid());
        // Statistics type is "0" for a session in live mode and "1" otherwise.
        statParams.putString("type", item.isLiveMode() ? "0" : "1");

        new ShareDialogHelper((Activity) context).showShareDialog((Activity) context, share, statParams, ServerConfigManager.getInstance().getServerConfig().isCanTortavioShare(), null);
    }

    /**
     * Builds the row menu; the listener treats index 0 as share and index 1 as delete.
     */
    private void showSessionMenu(final SessionInfo item) {
        ActionDialog.ActionSheetListener listener = new ActionDialog.ActionSheetListener() {
            @Override
            public void onItemClick(ActionDialog dialog, int position) {
                if (position == 0) {
                    requestShareWord(item);
                } else if (position == 1) {
                    AnalyticsHelper.onEvent(context, "\u6211\u7684\u76f4\u64ad_\u5220\u9664\u6309\u94ae");
                    ApiManager.getInstance().getSessionApi().deleteSession(item.getSessionid()).compose(ApiTransformers.bindLifecycle(PersonalProductionRecordFragment.this)).subscribe(new ResultObserver<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            // Removes the row locally only after the server confirms the delete;
                            // startLiveOffset is left unchanged here.
                            sessionList.remove(item);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        };
        // Sessions hosted by the current user get the menu from the string array resource. Other
        // users' sessions get a single share entry, so only index 0 can be chosen.
        if (UserSession.isCurrentUserId(item.getAnchorid())) {
            DialogHelper.showListDialog(context, context.getResources().getStringArray(2130903074), listener);
        } else {
            DialogHelper.showListDialog(context, new String[]{context.getString(com.obtara.easylive.R.string.el_personal_record_share)}, listener);
        }
    }

    private void requestShareWord(final SessionInfo item) {
        // A null item does nothing; otherwise the share text for this session and anchor is
        // fetched before the dialog opens.
        if (item != null) {
            int sessionid = item.getSessionid();
            ApiFactory.getInstance().getShareApi().share(2, sessionid, item.getAnchorid(), 0)
                    .compose(ApiTransformers.bindLifecycle(this))
                    .subscribe(new ResultObserver<ShareWord>() {
                        @Override
                        public void onSuccess(ShareWord shareWord) {
                            Bundle share = new Bundle();
                            // The share text's url and desc fill the standard title, link and
                            // summary keys; url2 and desc fill the second target's keys.
                            share.putString("title", shareWord.title);
                            share.putString("targetUrl", shareWord.url);
                            share.putString("summary", shareWord.desc);
                            share.putString("tortavio_target_url", shareWord.url2);
                            share.putString("tortavio_content", shareWord.desc);
                            share.putString("easyliveextradata", new ElExtraData(shareWord.cbItemIcon).toJson());
                            shareSession(share, item);
                        }
                    });
        }
    }

    /**
     * Inner, not static, so rows can use the fragment's context and showSessionMenu.
     */
    class SessionViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private ImageView shareView;
        private TextView titleView;
        private TextView timeView;
        private TextView userCountView;
        private TextView giftCountView;
        private RelativeLayout rootLayout;

        SessionViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.session_avatar_view);
            shareView = view.findViewById(R.id.session_share_view);
            titleView = view.findViewById(R.id.session_title_view);
            timeView = view.findViewById(R.id.session_time_view);
            userCountView = view.findViewById(R.id.session_user_count_view);
            giftCountView = view.findViewById(R.id.session_gift_count_view);
            rootLayout = view.findViewById(R.id.root_layout);
        }

        public void bind(final List<SessionInfo> sessions, final int position, final boolean inBlackList) {
            final SessionInfo item = sessions.get(position);
            // The avatar is loaded only when anchor info is present; the old image is cleared
            // first so a reused row does not keep the previous avatar while loading.
            if (item.getAnchorinfo() != null) {
                ELImageManager.clearImage(avatarView);
                ELImageManager.loadImageWithSuffix(context, avatarView, item.getAnchorinfo().getHeadPhoto(), "_200_200.jpg");
            }
            timeView.setText(item.getStarttime());
            giftCountView.setText(context.getString(com.obtara.easylive.R.string.el_personal_record_gift_count, item.getGiftcnt()));
            userCountView.setText(context.getString(com.obtara.easylive.R.string.el_personal_record_user_count, item.getUsercnt()));
            // An empty or null title falls back to the session's hint text.
            if (TextUtils.isEmpty(item.getTitle())) {
                titleView.setText(item.getHint());
            } else {
                titleView.setText(item.getTitle());
            }
            titleView.setTextColor(context.getResources().getColor(com.tortavio.weex.R.color.el_light_black));
            // The item is stored on the view so the click handler reads the row's current session
            // from the view.
            shareView.setTag(item);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (v.getId() == R.id.session_share_view) {
                        SessionInfo item = (SessionInfo) v.getTag();
                        showSessionMenu(item);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Uses the blacklist value captured at bind time; each rebind after
                    // checkBlackList replaces this listener with one holding the new value.
                    if (inBlackList) {
                        ToastUtils.showShortResId(com.obtara.easylive.R.string.el_personal_record_in_black_list);
                    } else {
                        // Polling stops before leaving for the room; the redirect gets the whole
                        // list and the tapped position, not just one session.
                        LiveResultPoller.getInstance().stopPolling();
                        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(context, sessions).setIndex(position).build());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }
}
