/*
 * Shows a popup of room moderation lists: admins, muted users, kicked users and blacklisted users,
 * each on its own ViewPager page under a TabLayout. Selecting a tab fetches that list from the
 * server. The mute, kick and black pages also support pull-to-refresh and paged load-more, tracked
 * by one offset field per list. A row's cancel action sends a request, and the row is removed only
 * after the server succeeds. The isAnchor flag given at construction decides whether the admin and
 * black pages exist, which tab titles are used and how tab positions map to list categories.
 */
package com.obtara.easylive.live.publisher.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.adapter.AdminListAdapter;
import com.obtara.easylive.live.adapter.AdminOtherListAdapter;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.RoomAdminInfo;
import com.obtara.easylive.model.RoomOtherAdminInfo;
import com.obtara.easylive.model.RoomOtherUserInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.live.publisher.view.BeautifyPagerAdapter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AdminActionPopup extends PopupWindow {
    /**
     * Pages in tab order: four views when built for an anchor, two (mute, kick) otherwise; the
     * count must match the title array handed to the pager in initTabs.
     */
    private LinkedList<View> pageViews;
    private TabLayout tabLayout;
    private PullToRefreshView adminView;
    private AdminListAdapter adminAdapter;
    private PullToRefreshView muteView;
    private AdminOtherListAdapter muteAdapter;
    private PullToRefreshView kickView;
    private AdminOtherListAdapter kickAdapter;
    private PullToRefreshView blackView;
    private AdminOtherListAdapter blackAdapter;

    private Context context;
    private SessionInfo sessionInfo;
    private boolean isAnchor;

    /**
     * Replaced wholesale by every admin load; cancelAdmin looks rows up in this list to find the
     * adapter index to remove.
     */
    private List<SimpleUserInfo> adminUsers = new ArrayList<>();
    /**
     * These three lists are cleared or replaced by a refresh and appended to by load-more, so a
     * row's index can shift between a click and the server reply.
     */
    private List<RoomOtherUserInfo> muteUsers = new ArrayList<>();
    private List<RoomOtherUserInfo> kickUsers = new ArrayList<>();
    private List<RoomOtherUserInfo> blackUsers = new ArrayList<>();

    /**
     * Anchor pages use all four titles; otherwise only the two middle ones, matching the two pages
     * built.
     */
    private String[] titles = {"管理员", "禁言", "踢人", "拉黑"};
    private String[] limitedTitles = {"禁言", "踢人"};
    private View contentView;
    /**
     * Indexed by category: 0 admin, 1 mute, 2 kick, 3 black, the same numbers passed to the init
     * methods and to loadOtherUsers.
     */
    private int[] emptyTexts = {R.string.el_admin_empty_content, R.string.el_nospeak_empty_content, R.string.el_outroom_empty_content, R.string.el_black_empty_content};

    /**
     * isAnchor fixes here which pages are inflated; later changes through setAnchorMode do not
     * rebuild them.
     */
    public AdminActionPopup(Context context, SessionInfo sessionInfo, boolean isAnchor) {
        super(context);
        this.context = context;
        this.sessionInfo = sessionInfo;
        this.isAnchor = isAnchor;
        contentView = LayoutInflater.from(context).inflate(R.layout.el_admin_action_layout_new, null);
        setContentView(contentView);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        // setupWindow and initTabs run after setContentView because initTabs finds the pager and
        // tabs inside contentView.
        setupWindow();
        initTabs(isAnchor);
    }

    private void initAdminList(View view) {
        adminView = (PullToRefreshView) view.findViewById(R.id.el_admin_rv);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        adminView.setLayoutManager(llm);
        // Swipe is off and no load-more listener is set, so this list reloads only through
        // loadAdmins on tab selection or setAnchorMode.
        adminView.setSwipeEnable(false);
        adminAdapter = new AdminListAdapter(context);
        adminAdapter.setOnItemActionListener(new AdminListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(SimpleUserInfo userInfo, int position) {
                // The click is reported before the request, whether or not the cancel later
                // succeeds.
                ELActionNodeReport.reportClick("管理_管理员tab", "取消管理员", MapUtils.newHashMap(MapUtils.Pair2.of("type", isAnchor ? "主播" : "管理员")));
                cancelAdmin(userInfo);
            }
        });
        adminView.setAdapter(adminAdapter);
        adminView.setEmptyView(AppResources.getString(R.string.el_admin_empty_content));
    }

    private void initMuteList(View view, final int index) {
        // Each page inflates its own layout, so this id resolves to a separate view per page even
        // though mute, kick and black share it.
        muteView = (PullToRefreshView) view.findViewById(R.id.el_admin_other_rv);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        muteView.setLayoutManager(llm);
        muteAdapter = new AdminOtherListAdapter(context);
        muteAdapter.setOnItemActionListener(new AdminOtherListAdapter.OnItemActionListener() {

            @Override
            public void onItemAction(SimpleUserInfo userInfo, int position, int action) {
                // Reported for any action code; only action 1 (matching the mute category)
                // actually cancels.
                ELActionNodeReport.reportClick("管理_禁言tab", "取消禁言", MapUtils.newHashMap(MapUtils.Pair2.of("type", isAnchor ? "主播" : "管理员")));
                if (action == 1) {
                    cancelMute(userInfo.getUserId(), position, action);
                }

            }
        });
        muteView.setAdapter(muteAdapter);
        // index is 1 here, so the mute empty text is shown.
        muteView.setEmptyView(AppResources.getString(emptyTexts[index]));
        muteView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Reads muteOffset when load-more fires, so it sends the start value returned by
                // the latest response.
                loadOtherUsers(false, muteOffset, index);
            }
        });
        muteView.setSwipeEnable(true);
        muteView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at offset 0; the field is then overwritten from the
                // response.
                loadOtherUsers(true, 0, index);
            }
        });
    }

    private void initKickList(View view, final int index) {
        kickView = (PullToRefreshView) view.findViewById(R.id.el_admin_other_rv);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        kickView.setLayoutManager(llm);
        kickAdapter = new AdminOtherListAdapter(context);
        kickAdapter.setOnItemActionListener(new AdminOtherListAdapter.OnItemActionListener() {

            @Override
            public void onItemAction(SimpleUserInfo userInfo, int position, int action) {
                ELActionNodeReport.reportClick("管理_踢人tab", "移出", MapUtils.newHashMap(MapUtils.Pair2.of("type", isAnchor ? "主播" : "管理员")));
                // Action 2 matches the kick category; other codes are only reported.
                if (action == 2) {
                    cancelKick(userInfo.getUserId(), position, action);
                }
            }
        });
        kickView.setAdapter(kickAdapter);
        kickView.setEmptyView(AppResources.getString(emptyTexts[index]));
        kickView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Uses kickOffset as set by the most recent kick response.
                loadOtherUsers(false, kickOffset, index);
            }
        });
        kickView.setSwipeEnable(true);
        kickView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadOtherUsers(true, 0, index);
            }
        });
    }

    private void initBlackList(View view, final int index) {
        blackView = (PullToRefreshView) view.findViewById(R.id.el_admin_other_rv);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        blackView.setLayoutManager(llm);
        blackAdapter = new AdminOtherListAdapter(context);
        blackAdapter.setOnItemActionListener(new AdminOtherListAdapter.OnItemActionListener() {

            @Override
            public void onItemAction(SimpleUserInfo userInfo, int position, int action) {
                ELActionNodeReport.reportClick("管理_拉黑tab", "移出", MapUtils.newHashMap(MapUtils.Pair2.of("type", isAnchor ? "主播" : "管理员")));
                // Action 3 matches the black category; other codes are only reported.
                if (action == 3) {
                    cancelBlack(userInfo.getUserId(), position, action);
                }
            }
        });
        blackView.setAdapter(blackAdapter);
        blackView.setEmptyView(AppResources.getString(emptyTexts[index]));
        blackView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadOtherUsers(false, blackOffset, index);
            }
        });
        blackView.setSwipeEnable(true);
        blackView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadOtherUsers(true, 0, index);
            }
        });
    }

    private void setupWindow() {
        // A non-null background drawable is given so that outside touches, enabled below, can
        // dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ScreenUtils.getScreenWidth());
        // Full screen width and a fixed 500dp height, converted to pixels for the current density.
        this.setHeight(DisplayUtil.dpToPx(500.0F));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.ActionSheetAnimation);
    }

    private void initTabs(final boolean isAnchor) {
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.beautify_viewPager);
        tabLayout = (TabLayout) contentView.findViewById(R.id.beautify_tabLayout);
        tabLayout.setSelectedTabIndicatorColor(AppResources.getColor(R.color.el_color_ff5046));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // without the admin tab, page indexes start at the mute tab
                final int position = isAnchor ? tab.getPosition() : tab.getPosition() + 1;
                // Example for a non-anchor popup: tapping the second tab gives getPosition() 1, so
                // position is 2 and the kick list loads; for an anchor the same tab is the mute
                // list (1).
                switch (position) {
                    // 管理员
                    case 0:
                        // The reported type reads the field, which setAnchorMode can change, while
                        // the position mapping above uses the constructor argument.
                        ELActionNodeReport.reportShow("管理_管理员tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", AdminActionPopup.this.isAnchor ? "主播" : "管理员")));
                        loadAdmins();
                        break;
                    case 1:
                        ELActionNodeReport.reportShow("管理_禁言tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", AdminActionPopup.this.isAnchor ? "主播" : "管理员")));
                        // 禁言
                        muteOffset = 0;
                        loadOtherUsers(true, muteOffset, position);
                        break;
                    case 2:
                        // 踢人
                        ELActionNodeReport.reportShow("管理_踢人tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", AdminActionPopup.this.isAnchor ? "主播" : "管理员")));
                        kickOffset = 0;
                        loadOtherUsers(true, kickOffset, position);
                        break;
                    case 3:
                        ELActionNodeReport.reportShow("管理_拉黑tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", AdminActionPopup.this.isAnchor ? "主播" : "管理员")));
                        // 拉黑
                        blackOffset = 0;
                        loadOtherUsers(true, blackOffset, position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pageViews = new LinkedList<View>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Pages are added in tab order, and each init call gets the category number used for both
        // the server request and the empty text.
        if (isAnchor) {
            View adminView = inflater.inflate(R.layout.el_view_admin, null);
            initAdminList(adminView);
            pageViews.add(adminView);
        }
        View muteView = inflater.inflate(R.layout.el_view_admin_other, null);
        // 1 is the mute category; the kick and black pages below get 2 and 3.
        initMuteList(muteView, 1);
        pageViews.add(muteView);

        View kickView = inflater.inflate(R.layout.el_view_admin_other, null);
        initKickList(kickView, 2);
        pageViews.add(kickView);

        if (isAnchor) {
            View blackView = inflater.inflate(R.layout.el_view_admin_other, null);
            initBlackList(blackView, 3);
            pageViews.add(blackView);
        }

        BeautifyPagerAdapter pager = new BeautifyPagerAdapter();
        // The title array chosen must have as many entries as pageViews.
        pager.setData(pageViews, isAnchor ? titles : limitedTitles);
        viewPager.setAdapter(pager);
        // Tabs are created from the pager's titles, and tab selection then drives the listener
        // above that loads each list.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Each holds the start value from the last response for its list; it is sent back on load-more
     * and reset to 0 on tab selection and in setAnchorMode.
     */
    private int muteOffset = 0;
    private int kickOffset = 0;
    private int blackOffset = 0;

    private void loadAdmins() {
        // The admin list is requested by anchor id, with no offset, so it loads in one page.
        Observable rxs = ApiFactory.getInstance().getRoomAdminService().fetchRoomAdminList(sessionInfo.getAnchorid())
                .compose(ApiTransformers.applySchedulers(context));
        ResultObserver<RoomAdminInfo> observer = new ResultObserver<RoomAdminInfo>() {

            @Override
            public void onSuccess(RoomAdminInfo response) {
                if (response != null) {
                    if (ValidateUtils.isEmptyList(response.getList())) {
                        // An empty result switches the page to its empty text; the data is still
                        // handed to the adapter below.
                        adminView.setEmptyViewAndRemoveCurrent(AppResources.getString(emptyTexts[0]));
                    }
                    adminUsers = response.getList();
                    // getMaxNum is passed with the list so the adapter gets both the admins and
                    // the maximum count.
                    adminAdapter.setData(adminUsers, response.getMaxNum());
                }

            }
        };
        observer.enableErrorToast();
        rxs.subscribe(observer);
    }

    /**
     * isRefresh chooses between replacing and appending to the list; category picks the server
     * list, the view, the adapter and the offset field updated in onSuccess.
     */
    private void loadOtherUsers(final boolean isRefresh, int offset, final int category) {

        Observable rxs = ApiFactory.getInstance().getLiveRoomService()
                .fetchRoomHandleList(sessionInfo.getAnchorid(), offset, category)
                .compose(ApiTransformers.applySchedulers(context));
        ResponseObserver<RoomOtherAdminInfo> observer = new ResponseObserver<RoomOtherAdminInfo>() {


            @Override
            public void onSuccess(RoomOtherAdminInfo response) {
                switch (category) {
                    case 1:
                        // Called first in every branch, refresh or load-more, before the list is
                        // touched.
                        muteView.setOnRefreshComplete();
                        // The server's start value becomes the offset for the next load-more, not
                        // a count computed here.
                        muteOffset = response.getStart();
                        if (isRefresh) {
                            if (ValidateUtils.isEmptyList(response.getList())) {
                                muteUsers.clear();
                            } else {
                                // The list is replaced by the response's own list, so a target
                                // captured by an earlier click may no longer be found by indexOf.
                                muteUsers = response.getList();
                            }
                        } else {
                            // Load-more appends to the current list, so rows from earlier pages
                            // stay.
                            muteUsers.addAll(response.getList());
                        }
                        muteAdapter.setData(muteUsers, category);
                        // Load-more stays on only when the page came back full in multiples of 20:
                        // 20 rows enables it, 13 or 0 rows disables it.
                        muteAdapter.setLoadMoreEnabled(response.getList().size() != 0 && response.getList().size() % 20 == 0);

                        break;
                    case 2:
                        kickView.setOnRefreshComplete();
                        kickOffset = response.getStart();
                        if (isRefresh) {
                            if (ValidateUtils.isEmptyList(response.getList())) {
                                kickUsers.clear();
                            } else {
                                kickUsers = response.getList();
                            }
                        } else {
                            kickUsers.addAll(response.getList());
                        }
                        kickAdapter.setData(kickUsers, category);
                        // Same page-size rule as the mute list: a batch whose size is a non-zero
                        // multiple of 20 keeps load-more on.
                        kickAdapter.setLoadMoreEnabled(response.getList().size() != 0 && response.getList().size() % 20 == 0);


                        break;
                    case 3:
                        blackView.setOnRefreshComplete();
                        blackOffset = response.getStart();
                        if (isRefresh) {
                            if (ValidateUtils.isEmptyList(response.getList())) {
                                blackUsers.clear();
                            } else {
                                blackUsers = response.getList();
                            }
                        } else {
                            blackUsers.addAll(response.getList());
                        }
                        blackAdapter.setData(blackUsers, category);
                        // Same page-size rule: a non-zero multiple of 20 keeps load-more on for
                        // the blacklist.
                        blackAdapter.setLoadMoreEnabled(response.getList().size() != 0 && response.getList().size() % 20 == 0);

                        break;
                    // Category 0 (admins) never reaches here; admins load through loadAdmins.
                    default:
                        break;
                }

            }
        };
        observer.setShowErrorToast(true);
        rxs.subscribe(observer);

    }


    /**
     * The row is removed only after the server confirms, at the index it has then.
     */
    private void cancelAdmin(SimpleUserInfo userInfo) {
        // Unlike the other cancel calls, this one sends the session id rather than the anchor id.
        Observable rxs = ApiFactory.getInstance().getAdminApi().cancelAdmin(userInfo.getUserId(), sessionInfo.getSessionid()).compose(ApiTransformers.applySchedulers(context));
        ResultObserver<String> observer = new ResultObserver<String>() {

            @Override
            public void onSuccess(String response) {
                ToastUtils.showShortResId(R.string.el_normal_admin_cancel_succ);
                // The index is taken from adminUsers and applied to the adapter, so the adapter
                // rows must be in the same order as the list given to setData.
                int current = adminUsers.indexOf(userInfo);
                if (current >= 0) {
                    adminAdapter.removeAt(current);
                }
                if (adminAdapter.isEmpty()) {
                    // Once the last admin is removed, the adapter gets a fresh empty list and a
                    // max of 0 before the empty text is shown.
                    adminAdapter.setData(new ArrayList<>(), 0);
                    adminView.setEmptyViewAndRemoveCurrent(AppResources.getString(emptyTexts[0]));
                }
            }
        };
        observer.enableErrorToast();
        rxs.subscribe(observer);
    }


    private void cancelMute(int targetId, final int position, final int category) {
        // The row object is taken at click time; with a negative position target stays null.
        final RoomOtherUserInfo target = position >= 0 ? muteUsers.get(position) : null;
        Observable rxs = ApiFactory.getInstance().getLiveRoomService()
                .cancelForbiddenWords(sessionInfo.getAnchorid(), targetId)
                .compose(ApiTransformers.applySchedulers(context));
        ResponseObserver<Object> observer = new ResponseObserver<Object>() {


            @Override
            public void onSuccess(Object response) {
                ToastUtils.showShortResId(R.string.el_nospeak_cancel_success);
                // Looked up again on success because a refresh or load-more in the meantime may
                // have moved or replaced the row; -1 means it is gone and nothing is removed.
                int current = muteUsers.indexOf(target);
                if (current >= 0) {
                    muteAdapter.removeAt(current);
                }
                if (muteAdapter.isEmpty()) {
                    // category is 1 here, so the mute empty text is used.
                    muteView.setEmptyViewAndRemoveCurrent(AppResources.getString(emptyTexts[category]));
                }
            }
        };
        observer.setShowErrorToast(true);
        rxs.subscribe(observer);
    }

    private void cancelKick(int targetId, final int position, final int category) {
        // Captured at click time, for the same reason as in cancelMute.
        final RoomOtherUserInfo target = position >= 0 ? kickUsers.get(position) : null;
        Observable rxs = ApiFactory.getInstance().getLiveRoomService()
                .cancelKickOut(sessionInfo.getAnchorid(), targetId)
                .compose(ApiTransformers.applySchedulers(context));
        ResponseObserver<Object> observer = new ResponseObserver<Object>() {


            @Override
            public void onSuccess(Object response) {
                // Unlike cancelMute, no success toast is shown; the row is located again by object
                // before removal.
                int current = kickUsers.indexOf(target);
                if (current >= 0) {
                    kickAdapter.removeAt(current);
                }
                if (kickAdapter.isEmpty()) {
                    kickView.setEmptyViewAndRemoveCurrent(AppResources.getString(emptyTexts[category]));
                }
            }
        };
        observer.setShowErrorToast(true);
        rxs.subscribe(observer);
    }

    private void cancelBlack(int targetId, final int position, final int category) {
        // The blacklist row is captured at click time so its later index can be found.
        final RoomOtherUserInfo target = position >= 0 ? blackUsers.get(position) : null;
        Observable rxs = ApiFactory.getInstance().getLiveRoomService()
                .removeFromBlacklist(sessionInfo.getAnchorid(), targetId)
                .compose(ApiTransformers.applySchedulers(context));
        ResponseObserver<String> observer = new ResponseObserver<String>() {


            @Override
            public void onSuccess(String response) {
                // Re-resolves the row index at reply time; -1 leaves the list unchanged.
                int current = blackUsers.indexOf(target);
                if (current >= 0) {
                    blackAdapter.removeAt(current);
                }
                if (blackAdapter.isEmpty()) {
                    blackView.setEmptyViewAndRemoveCurrent(AppResources.getString(emptyTexts[category]));
                }
            }
        };
        observer.setShowErrorToast(true);
        rxs.subscribe(observer);
    }

    /**
     * Only the field changes here; the pages and titles stay as built in the constructor, and the
     * tab listener keeps its constructor value.
     */
    public void setAnchorMode(boolean isAnchor) {
        this.isAnchor = isAnchor;
        // Tab 0 is the admin page when the popup was built for an anchor and the mute page
        // otherwise.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.select();
        if (isAnchor) {
            loadAdmins();
            ELActionNodeReport.reportShow("管理_管理员tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", isAnchor ? "主播" : "管理员")));
        } else {
            ELActionNodeReport.reportShow("管理_禁言tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", isAnchor ? "主播" : "管理员")));
            // After tab 0 is selected, getSelectedTabPosition() is 0, so this loads category 1,
            // the mute list.
            loadOtherUsers(true, 0, tabLayout.getSelectedTabPosition() + 1);
        }
        // The offsets are cleared after the requests start; each response then sets its own offset
        // from the server's start value.
        muteOffset = 0;
        kickOffset = 0;
        blackOffset = 0;
    }

}
