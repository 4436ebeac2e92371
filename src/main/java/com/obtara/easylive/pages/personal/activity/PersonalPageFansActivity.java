/*
 * Shows one of three user lists, chosen by the "datamodel" extra: 0 loads fans, 1 loads followees
 * through getFollowers, and 2 loads the room admin blacklist with long-press removal. All modes
 * share one adapter, the same paging state and onFansLoaded. loadByModel routes refresh and
 * load-more to the loader for the current mode. In mode 1 a broadcast receiver reloads the list
 * from the start when a follow change is announced, and onDestroy unregisters it. The title and
 * empty hint are chosen per mode from the signed-in check and the gender extra.
 */
package com.obtara.easylive.pages.personal.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.RetrofitResponse;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.pages.personal.adapter.PersonalPageFansAdapter;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * fans, followee, contribution
 */
@Route(path = "/easylive/personal/fans")
public class PersonalPageFansActivity extends ObtaRaBaseActivity {
    /**
     * Action that other screens broadcast after a follow change. Only mode 1 registers for it.
     */
    public static final String ACTION_REFRESH_FOLLOW = "com.obtara.easylive.broadcastupdate_follow_change";
    private static final int PAGE_SIZE = 20;
    private PersonalPageFansAdapter adapter;
    private PullToRefreshView refreshView;
    /**
     * 0 is fans, 1 followees and 2 the blacklist. Any other value loads nothing and leaves the
     * title null.
     */
    private int dataModel;
    private int userId;
    /**
     * Rows loaded so far, sent as the request offset. A value of 0 means the next response
     * replaces the adapter contents.
     */
    private int offset = 0;
    /**
     * Page size sent to every loader. The follow receiver resets it to PAGE_SIZE before reloading.
     */
    private int pageSize = PAGE_SIZE;
    /**
     * Set per mode in onCreate, and left as the generic empty text for any other mode.
     */
    private String emptyHint;
    /**
     * Non-null only while registered, so unregisterFollowReceiver does nothing when it was never
     * registered or was already removed.
     */
    private BroadcastReceiver followReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_recyclerview_page, true);


        Intent intent = getIntent();
        dataModel = intent.getIntExtra("datamodel", 0);
        userId = intent.getIntExtra("userid", 0);
        int gender = intent.getIntExtra("gender", 0);

        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        adapter = new PersonalPageFansAdapter(this);
        refreshView.setAdapter(adapter);
        refreshView.setLayoutManager(new LinearLayoutManager(this));
        refreshView.setSwipeEnable(true);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at 0 makes the reload replace the list instead of appending to it.
                offset = 0;
                loadByModel();
            }
        });

        refreshView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadByModel();
            }
        });

        // Long-press removal is only wired up for the blacklist mode.
        if (dataModel == 2) {
            adapter.setOnItemLongClickListener(new PersonalPageFansAdapter.ItemLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    showRemoveDialog(position);
                }
            });
        }

        String title = null;
        emptyHint = getString(R.string.el_common_list_empty);

        switch (dataModel) {
            case 0:
                // The signed-in user's own list uses "me". Otherwise gender 0 selects the "he"
                // string and any other value selects "she".
                title = UserSession.isCurrentUserId(userId) ? getString(R.string.el_mine_fans, getString(R.string.el_me)) :
                        getString(R.string.el_mine_fans, gender == 0 ? getString(R.string.el_he) :
                                getString(R.string.el_she));
                emptyHint = getString(R.string.el_personal_page_fans_empty);
                // Each mode starts its first load right away, before the title is applied.
                loadFans();
                break;
            case 1:
                title = UserSession.isCurrentUserId(userId) ? getString(R.string.el_mine_follow, getString(R.string.el_me)) :
                        getString(R.string.el_mine_follow, gender == 0 ? getString(R.string.el_he) :
                                getString(R.string.el_she));
                emptyHint = getString(R.string.el_personal_page_follow_empty);
                loadFollowers();
                break;
            case 2:
                title = getString(R.string.el_contribution);
                emptyHint = getString(R.string.el_personal_page_top_empty);
                loadContributions();
                break;
        }

        getTitleBar().setSimpleMode(title);
        // Called for every mode, but it only registers anything in mode 1.
        registerFollowReceiver();
    }

    private void loadByModel() {
        switch (dataModel) {
            case 0:
                loadFans();
                break;
            case 1:
                loadFollowers();
                break;
            case 2:
                loadContributions();
                break;
        }
    }

    private void registerFollowReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (dataModel == 1) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_REFRESH_FOLLOW);
            if (followReceiver == null) {
                followReceiver = new FollowChangeReceiver();
                BroadcastSender.registerReceiver2(followReceiver, filter);
            }
        }
    }

    private void loadFollowers() {
        Observable<RetrofitResponse<List<ContributionUserInfo>>> followees = ApiManager.getInstance().getRelationApi()
                .getFollowers(userId, offset, pageSize)
                .compose(ApiTransformers.<RetrofitResponse<List<ContributionUserInfo>>>applyContext(this));
        followees.subscribe(new ResultObserver<List<ContributionUserInfo>>() {
            @Override
            public void onSuccess(List<ContributionUserInfo> users) {

                // Same replace-or-append rule as the other loaders: at offset 0 the list is
                // replaced, otherwise rows are appended.
                if (offset == 0) {
                    adapter.setFans(users);
                } else {
                    adapter.addFans(users);
                }

                offset += users.size();
                onFansLoaded(users.size());
            }
        });
    }

    private void loadFans() {
        Observable<RetrofitResponse<List<ContributionUserInfo>>> fans =
                ApiManager.getInstance().getRelationApi()
                        .getFans(userId, offset, pageSize).compose(ApiTransformers.<RetrofitResponse<List<ContributionUserInfo>>>applyContext(this));

        fans.subscribe(new ResultObserver<List<ContributionUserInfo>>() {
            @Override
            public void onSuccess(List<ContributionUserInfo> users) {
                if (offset == 0) {
                    adapter.setFans(users);
                } else {
                    adapter.addFans(users);
                }
                offset += users.size();
                onFansLoaded(users.size());
            }
        });
    }


    /**
     * Shared by all three loaders after offset has been increased. offset is 0 here only when the
     * first page was empty, so the empty hint is shown. Otherwise a full page (size a multiple of
     * pageSize, e.g. 20) keeps load-more on.
     */
    private void onFansLoaded(int size) {
        refreshView.setOnRefreshComplete();
        if (offset == 0) {
            refreshView.setEmptyView(emptyHint);
        } else {
            adapter.setHasMore(size > 0 && size % pageSize == 0);

            // For another user's fans, a placeholder row with userId -2 is appended when exactly
            // 1000 fans have been loaded, and load-more is turned off. With pages of 20 that point
            // is reached after the fiftieth full page.
            if (dataModel == 0) {
                // add fans copy write
                List<ContributionUserInfo> copyWriteUsers = new ArrayList<>();
                ContributionUserInfo info = new ContributionUserInfo("");
                copyWriteUsers.add(info);
                if (offset == 1000 && !UserSession.isCurrentUserId(userId)) {
                    adapter.setHasMore(false);
                    info.userId = -2;
                    adapter.addFans(copyWriteUsers);
                }
            }
        }
    }

    private void loadContributions() {
        // Mode 2 sends only offset and page size; the screen's userId is not part of this request.
        Observable<RetrofitResponse<List<ContributionUserInfo>>> contributions =
                ApiFactory.getInstance().getRoomAdminService()
                        .fetchBlacklistUsers(offset, pageSize)
                        .compose(ApiTransformers.<RetrofitResponse<List<ContributionUserInfo>>>applyContext(this));

        contributions.subscribe(new ResultObserver<List<ContributionUserInfo>>() {
            @Override
            public void onSuccess(List<ContributionUserInfo> users) {
                if (offset == 0) {
                    adapter.setFans(users);
                } else {
                    adapter.addFans(users);
                }
                offset += users.size();
                onFansLoaded(users.size());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the follow receiver. As an inner class it refers to this activity and could
        // otherwise still start reloads.
        unregisterFollowReceiver();
    }

    private void unregisterFollowReceiver() {
        if (followReceiver != null) {
            BroadcastSender.unregisterReceiver2(followReceiver);
            followReceiver = null;
        }
    }

    class FollowChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Lets the analytics SDK record the broadcast before it is handled.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // Resets paging so that the followee list is reloaded from the first page.
            if (ACTION_REFRESH_FOLLOW.equals(action)) {
                offset = 0;
                pageSize = PAGE_SIZE;
                loadFollowers();
            }
        }
    }

    /**
     * These extras are read in onCreate: dataModel picks the list, userId picks whose list it is,
     * and gender picks the pronoun in the title.
     */
    public static void launch(Context context, int dataModel, int userId, int gender) {
        Intent intent = new Intent(context, PersonalPageFansActivity.class);
        intent.putExtra("datamodel", dataModel);
        intent.putExtra("userid", userId);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }

    /**
     * Asks for confirmation before removing the row at the given position from the blacklist.
     */
    private void showRemoveDialog(final int position) {
        DialogHelper.showConfirmDialog(this, getString(R.string.delete_Btn), "", new DialogInterface.OnClickListener() {
            /**
             * 移除用户
             */
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsHelper.onEvent(PersonalPageFansActivity.this, "黑名单列表删除");
                // Looks the row up again when the button is pressed, since the list may have
                // changed after the long press. A position that is now out of range ends the
                // handler without a request.
                final BaseUserInfo userInfo = ValidateUtils.isNotEmptyList(adapter.getFans()) && adapter.getFans().size() > position
                        ? (BaseUserInfo) adapter.getFans().get(position) : null;
                if (userInfo == null) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }

                // Sends the signed-in user's id and the row's user id. The response is ignored
                // apart from the error toast.
                Observable<NewResponse<String>> observable = ApiFactory.getInstance().getLiveRoomService()
                        .removeFromBlacklist(UserSession.getInstance().userId, userInfo.getUserId())
                        .compose(ApiTransformers.<NewResponse<String>>applyContext(PersonalPageFansActivity.this));
                ResponseObserver<String> observer = new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }
                };
                observer.setShowErrorToast(true);
                observable.subscribe(observer);

                // The row is removed locally right after the request is sent, without waiting for
                // the server. The empty hint appears once the last row is gone.
                if (ValidateUtils.isNotEmptyList(adapter.getFans()) && adapter.getFans().size() > position) {
                    adapter.getFans().remove(position);
                    adapter.notifyDataSetChanged();
                    if (ValidateUtils.isEmptyList(adapter.getFans())) {
                        refreshView.setOnRefreshComplete();
                        refreshView.setEmptyView(emptyHint);
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only closes the dialog.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

    }

}
