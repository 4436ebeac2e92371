/*
 * Shows a full-width popup, 500 dp tall, with swipeable tabbed pages for managing a live room's
 * admins and its muted, kicked and blocked users, and loads each list from the server when its tab
 * is selected. The constructor inflates the layout, sizes the window, then builds one page per
 * tab: four pages (admins, mute, kick, block) in anchor mode, otherwise only mute and kick. Each
 * row action (revoke admin, unmute, un-kick, unblock) calls the API and, on success, removes the
 * row by its adapter position and shows the empty text once no rows are left. The mute, kick and
 * block pages share one loader keyed by a type number from 1 to 3, which also indexes the
 * empty-text table. Each of those pages keeps its own paging offset, which every response
 * overwrites. Most methods first offer the call to PatchProxy and skip their own body when that
 * call is reported as handled.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.adapter.AdminListAdapter;
import com.obtara.easylive.live.adapter.AdminOtherListAdapter;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.RoomAdminInfo;
import com.obtara.easylive.model.RoomOtherAdminInfo;
import com.obtara.easylive.model.RoomOtherUserInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.live.publisher.view.BeautifyPagerAdapter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理员操作的Action Sheet
 */
public class AdminActionSheetNew extends PopupWindow {
    /**
     * Consulted by the PatchProxy.proxy guards in this class; each guard passes this slot, and the
     * method body runs only when the guard reports the call as not supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PullToRefreshView adminListView;
    private TabLayout tabLayout;
    /**
     * Used only to decide whether more rows may exist: a page whose length is a nonzero multiple
     * of 20 keeps load-more on. It is never sent to the server, whose list call takes only a start
     * offset and a type.
     */
    private final int pageSize = 20;
    /**
     * Rows currently shown on each paged tab. A refresh may replace the reference with the
     * response's own list, and load-more appends to whichever list is current.
     */
    private List<RoomOtherUserInfo> nospeakList = new ArrayList<>();
    private List<RoomOtherUserInfo> kickList = new ArrayList<>();
    private List<RoomOtherUserInfo> blackList = new ArrayList<>();
    /**
     * One title per page in anchor mode, in the order setupTabs adds the pages; otherTabTitles
     * covers the two pages built outside anchor mode.
     */
    private String[] tabTitles = new String[]{"管理员", "禁言", "踢人", "拉黑"};
    private String[] otherTabTitles = new String[]{"禁言", "踢人"};
    /**
     * Indexed by list type: 0 admins, 1 mute, 2 kick, 3 block. These are the same numbers passed
     * to loadOtherAdmins and to the removal methods.
     */
    private int[] emptyTextIds = new int[]{R.string.el_admin_empty_content, R.string.el_nospeak_empty_content,
            R.string.el_outroom_empty_content, R.string.el_black_empty_content};

    /**
     * Offset for the mute list's next load-more, taken from each response's start value. Tab
     * selection and switchRole reset it to 0.
     */
    private int nospeakStart = 0;

    /**
     * Same role as nospeakStart, for the kick list; blackStart below does the same for the block
     * list.
     */
    private int kickStart = 0;

    private int blackStart = 0;

    private Context context;
    /**
     * Supplies the anchor id for loading lists and lifting mutes, kicks and blocks, and the
     * session id for revoking an admin.
     */
    private SessionInfo sessionInfo;
    private boolean anchorMode;
    private View rootView;
    /**
     * Pages in tab order, built once in setupTabs and never rebuilt.
     */
    private LinkedList<View> pageViews;
    /**
     * Each refers to the list view inside its own inflated page, even though all three pages share
     * one layout and one view id.
     */
    private PullToRefreshView kickView, nospeakView, blackView;

    private AdminListAdapter adminListAdapter;
    private AdminOtherListAdapter nospeakAdapter, kickAdapter, blackAdapter;// 其他列表的适配器

    /**
     * Builds the whole sheet at once. The anchorMode given here fixes which pages exist for the
     * life of this popup, since switchRole later changes only the field.
     */
    public AdminActionSheetNew(Context context, SessionInfo sessionInfo, boolean anchorMode) {
        super(context);
        this.context = context;
        this.sessionInfo = sessionInfo;
        this.anchorMode = anchorMode;
        // Inflated with no parent, so the window size set in setupWindow bounds the content.
        rootView = LayoutInflater.from(context).inflate(R.layout.el_admin_action_layout_new, null);
        setContentView(rootView);
        setOnDismissListener(new OnDismissListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
            }
        });
        // setupTabs looks up views under rootView, so the content must already be inflated and
        // set.
        setupWindow();
        setupTabs(anchorMode);
    }

    /**
     * 第一页 管理员列表
     */
    private void setupAdminTab(View view) {
        // When PatchProxy reports the call as supported, the redirect has already handled it and
        // the body below is skipped; every guarded method in this class repeats this pattern.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12306, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        adminListView = (PullToRefreshView) view.findViewById(R.id.el_admin_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adminListView.setLayoutManager(linearLayoutManager);
        // The admin list has neither pull-to-refresh nor load-more; only loadAdmins refills it, on
        // tab selection or switchRole.
        adminListView.setSwipeEnable(false);
        adminListAdapter = new AdminListAdapter(context);
        adminListAdapter.setOnItemActionListener(new AdminListAdapter.OnItemActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemAction(SimpleUserInfo admin, int position) {
                if (PatchProxy.proxy(new Object[]{admin, new Integer(position)}, this, changeQuickRedirect, false, 12336, new Class[]{SimpleUserInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Reports the click with the current role label, then asks the server to revoke
                // admin rights; the row is removed only after success, inside cancelAdmin.
                ELActionNodeReport.reportClick("管理_管理员tab", "取消管理员", MapUtils.newHashMap(MapUtils.Pair2.of("type", anchorMode ? "主播":"管理员")));
                cancelAdmin(admin, position);
            }
        });
        adminListView.setAdapter(adminListAdapter);
        // Initial empty text; loadAdmins shows it again through setEmptyViewAndRemoveCurrent when
        // the server returns no admins.
        adminListView.setEmptyView(ResourceHelper.getString(R.string.el_admin_empty_content));
    }

    /**
     * 第四页 拉黑列表
     */
    private void setupBlackTab(View view, final int emptyIndex) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(emptyIndex)}, this, changeQuickRedirect, false, 12309, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The mute and kick pages use the same id, but the lookup here runs inside this page's own
        // view, so it finds this page's list.
        blackView = (PullToRefreshView) view.findViewById(R.id.el_admin_other_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        blackView.setLayoutManager(linearLayoutManager);
        blackAdapter = new AdminOtherListAdapter(context);
        blackAdapter.setOnItemActionListener(new AdminOtherListAdapter.OnItemActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemAction(SimpleUserInfo info, int position, int type) {
                if (PatchProxy.proxy(new Object[]{info, new Integer(position), new Integer(type)}, this, changeQuickRedirect, false, 12322, new Class[]{SimpleUserInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                ELActionNodeReport.reportClick("管理_拉黑tab", "移出", MapUtils.newHashMap(MapUtils.Pair2.of("type", anchorMode ? "主播":"管理员")));
                // The adapter hands back the type it was filled with through setData(list, type).
                // Only type 3 rows send an unblock request, and that type also serves as the
                // empty-text index.
                if (type == 3) {
                    removeFromBlack(info.getUserId(), position, type);
                }
            }
        });
        blackView.setAdapter(blackAdapter);
        // emptyIndex is 3 for this page, which selects the block empty text.
        blackView.setEmptyView(ResourceHelper.getString(emptyTextIds[emptyIndex]));
        blackView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12323, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Requests from the offset that the last block-list response returned.
                loadOtherAdmins(false, blackStart, emptyIndex);
            }
        });
        blackView.setSwipeEnable(true);
        blackView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12324, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Pull-to-refresh restarts at offset 0; the response then replaces the list and
                // resets blackStart from its start value.
                loadOtherAdmins(true, 0, emptyIndex);
            }
        });
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A non-null background lets a PopupWindow close on outside touches on older Android
        // versions. Together with focusable and outsideTouchable, tapping outside or pressing back
        // dismisses the sheet.
        setBackgroundDrawable(new BitmapDrawable());
        // Full screen width and a fixed 500 dp height, converted to pixels for the current screen
        // density.
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(DensityUtils.dpToPx(500.0F));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.ActionSheetAnimation);
    }

    /**
     * 第二页 禁言列表
     */
    private void setupNospeakTab(View view, final int emptyIndex) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(emptyIndex)}, this, changeQuickRedirect, false, 12307, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        nospeakView = (PullToRefreshView) view.findViewById(R.id.el_admin_other_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nospeakView.setLayoutManager(linearLayoutManager);
        nospeakAdapter = new AdminOtherListAdapter(context);
        nospeakAdapter.setOnItemActionListener(new AdminOtherListAdapter.OnItemActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemAction(SimpleUserInfo info, int position, int type) {
                if (PatchProxy.proxy(new Object[]{info, new Integer(position), new Integer(type)}, this, changeQuickRedirect, false, 12337, new Class[]{SimpleUserInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                ELActionNodeReport.reportClick("管理_禁言tab", "取消禁言", MapUtils.newHashMap(MapUtils.Pair2.of("type", anchorMode ? "主播":"管理员")));
                // Type 1 marks mute rows. A successful unmute removes this row and shows the mute
                // empty text when no rows remain.
                if (type == 1) {
                    cancelNospeak(info.getUserId(), position, type);
                }
            }
        });
        nospeakView.setAdapter(nospeakAdapter);
        nospeakView.setEmptyView(ResourceHelper.getString(emptyTextIds[emptyIndex]));
        nospeakView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12338, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reads the field when the user scrolls, so the request uses the start value from
                // the latest response.
                loadOtherAdmins(false, nospeakStart, emptyIndex);
            }
        });
        nospeakView.setSwipeEnable(true);
        nospeakView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12339, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                loadOtherAdmins(true, 0, emptyIndex);
            }
        });
    }

    /**
     * 第三页 踢人列表
     */
    private void setupKickTab(View view, final int emptyIndex) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(emptyIndex)}, this, changeQuickRedirect, false, 12308, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        kickView = (PullToRefreshView) view.findViewById(R.id.el_admin_other_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        kickView.setLayoutManager(linearLayoutManager);
        kickAdapter = new AdminOtherListAdapter(context);
        kickAdapter.setOnItemActionListener(new AdminOtherListAdapter.OnItemActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemAction(SimpleUserInfo info, int position, int type) {
                if (PatchProxy.proxy(new Object[]{info, new Integer(position), new Integer(type)}, this, changeQuickRedirect, false, 12340, new Class[]{SimpleUserInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                ELActionNodeReport.reportClick("管理_踢人tab", "移出", MapUtils.newHashMap(MapUtils.Pair2.of("type", anchorMode ? "主播":"管理员")));
                // Only type 2 rows send a request. Unlike unmute, a successful removal here shows
                // no toast.
                if (type == 2) {
                    removeFromKick(info.getUserId(), position, type);
                }
            }
        });
        kickView.setAdapter(kickAdapter);
        kickView.setEmptyView(ResourceHelper.getString(emptyTextIds[emptyIndex]));
        kickView.setLoadMoreListener(new PullToRefreshView.LoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12341, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Continues the kick list from the offset stored by the previous kick response.
                loadOtherAdmins(false, kickStart, emptyIndex);
            }
        });
        kickView.setSwipeEnable(true);
        kickView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12342, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                loadOtherAdmins(true, 0, emptyIndex);
            }
        });
    }

    private void setupTabs(boolean anchorMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(anchorMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12303, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Both views come from the sheet's root layout. The pager receives the pages built below,
        // and the tab strip takes its tabs from the pager.
        ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.beautify_viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.beautify_tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ResourceHelper.getColor2(R.color.el_color_ff5046));

        //Tab选择监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 12335, new Class[]{TabLayout.Tab.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Turns the tab position into a list type. In anchor mode the position equals the
                // type (0 admins through 3 block). Otherwise the admin tab is absent, so position
                // 0 becomes type 1 (mute) and position 1 becomes type 2 (kick).
                int index = tab.getPosition();
                // This anchorMode is the setupTabs parameter captured when the pages were built,
                // not the field that switchRole changes. The reports below read the field
                // explicitly through AdminActionSheetNew.this.
                if (!anchorMode) {
                    index ++;
                }
                switch (index) {
                    case 0: {
                        ELActionNodeReport.reportShow("管理_管理员tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", AdminActionSheetNew.this.anchorMode ? "主播":"管理员")));
                        loadAdmins();
                        break;
                    }

                    case 1: {
                        ELActionNodeReport.reportShow("管理_禁言tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", AdminActionSheetNew.this.anchorMode ? "主播":"管理员")));
                        // The offset is reset before the request, so the tab reloads from 0 with
                        // refresh true and its rows are replaced rather than appended to.
                        nospeakStart = 0;
                        loadOtherAdmins(true, nospeakStart, index);
                        break;
                    }

                    case 2: {
                        ELActionNodeReport.reportShow("管理_踢人tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", AdminActionSheetNew.this.anchorMode ? "主播":"管理员")));
                        kickStart = 0;
                        loadOtherAdmins(true, kickStart, index);
                        break;
                    }

                    case 3: {
                        ELActionNodeReport.reportShow("管理_拉黑tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", AdminActionSheetNew.this.anchorMode ? "主播":"管理员")));
                        blackStart = 0;
                        loadOtherAdmins(true, blackStart, index);
                        break;
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Tabs的标题和内容
        pageViews = new LinkedList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The admin page exists only in anchor mode and comes first, so the page order matches
        // tabTitles or otherTabTitles.
        if (anchorMode) {
            View viewContent = inflater.inflate(R.layout.el_view_admin, null);
            setupAdminTab(viewContent);
            pageViews.add(viewContent);
        }
        View viewContent2 = inflater.inflate(R.layout.el_view_admin_other, null);
        // Each page gets a fixed type (1, 2, 3), so its load-more and refresh request the right
        // list whatever position its tab has.
        setupNospeakTab(viewContent2, 1);
        pageViews.add(viewContent2);

        View viewContent3 = inflater.inflate(R.layout.el_view_admin_other, null);
        setupKickTab(viewContent3, 2);
        pageViews.add(viewContent3);
        // The block page exists only in anchor mode and is always the last page.
        if (anchorMode) {
            View viewContent4 = inflater.inflate(R.layout.el_view_admin_other, null);
            setupBlackTab(viewContent4, 3);
            pageViews.add(viewContent4);
        }

        BeautifyPagerAdapter mPagerAdapter = new BeautifyPagerAdapter();
        // The title array chosen by mode must have one entry per page: four titles for four pages,
        // two for two.
        mPagerAdapter.setData(pageViews, anchorMode ? tabTitles : otherTabTitles);
        mViewPager.setAdapter(mPagerAdapter);
        //tablayout和viewpager关联起来
        tabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * 加载管理员列表
     */
    private void loadAdmins() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12310, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loads the whole admin list for the session's anchor in one request, with no paging
        // offset.
        ApiManager.getInstance().getVoteApi().getRoomAdminList(sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindContext(context))
                .subscribe(new ApiSubscriber<RoomAdminInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(RoomAdminInfo roomAdminInfo) {
                        if (PatchProxy.proxy(new Object[]{roomAdminInfo}, this, changeQuickRedirect, false, 12326, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // onSuccess only forwards to onAdminsLoaded, and each of the two has its
                        // own patch guard.
                        onAdminsLoaded(roomAdminInfo);
                    }

                    public void onAdminsLoaded(RoomAdminInfo list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 12325, new Class[]{RoomAdminInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // adminListView and adminListAdapter stay null unless the sheet was built
                        // in anchor mode, so outside that mode the response is ignored; a null
                        // response is ignored too.
                        if (list != null && adminListView != null && adminListAdapter != null) {
                            if (EmptyUtils.isListEmpty(list.getList())) {
                                // Shows the admin empty text when no admins came back. The adapter
                                // still receives the list below.
                                adminListView.setEmptyViewAndRemoveCurrent(ResourceHelper.getString(emptyTextIds[0]));
                            }
                            adminListAdapter.setData(list.getList(), list.getMaxNum());
                        }
                    }
                });
    }

    /**
     * 加载禁言、踢人、拉黑列表数据
     */
    private void loadOtherAdmins(final boolean refresh, final int start, final int type) {
        if (PatchProxy.proxy(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0), new Integer(start), new Integer(type)}, this, changeQuickRedirect, false, 12312, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Shared loader for the three paged lists. type (1, 2 or 3) selects the list on the server
        // and the page to fill on return, and start is the paging offset (0 for a refresh). The
        // lists change only in onSuccess; errors are shown as a toast through
        // setShowErrorToast(true).
        ApiManager.getInstance().getHistoryApi().getRoomHandleList(sessionInfo.getAnchorid(), start, type)
                .compose(LifecycleTransformers.bindContext(context))
                .subscribe(new ResponseObserver<RoomOtherAdminInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(RoomOtherAdminInfo roomOtherAdminInfo) {
                        if (PatchProxy.proxy(new Object[]{roomOtherAdminInfo}, this, changeQuickRedirect, false, 12330, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onOtherAdminsLoaded(roomOtherAdminInfo);
                    }

                    public void onOtherAdminsLoaded(RoomOtherAdminInfo adminInfo) {
                        if (PatchProxy.proxy(new Object[]{adminInfo}, this, changeQuickRedirect, false, 12329, new Class[]{RoomOtherAdminInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A type outside 1 to 3 falls to the empty default and changes nothing.
                        switch (type) {
                            case 1:
                                // Ends the pull-to-refresh indicator after both a refresh and a
                                // load-more.
                                nospeakView.setOnRefreshComplete();
                                // The server's start value becomes the offset the next load-more
                                // on this tab sends.
                                nospeakStart = adminInfo.getStart();
                                // A refresh replaces the rows; a load-more appends to them.
                                if (refresh) {
                                    if (EmptyUtils.isListEmpty(adminInfo.getList())) {
                                        nospeakList.clear();
                                    } else {
                                        // The field now refers to the response's own list object,
                                        // and later load-more pages append to that object.
                                        nospeakList = adminInfo.getList();
                                    }
                                } else {
                                    // For example, with 20 rows shown and 15 returned, the list
                                    // grows to 35 and load-more turns off below.
                                    nospeakList.addAll(adminInfo.getList());
                                }
                                nospeakAdapter.setData(nospeakList, type);
                                // Load-more stays on only when this page returned a nonzero
                                // multiple of pageSize: 20 or 40 rows keep it on, while 0 or 15
                                // turn it off. A last page of exactly 20 rows therefore leads to
                                // one more request, which returns empty.
                                nospeakAdapter.setHasMore(!(adminInfo.getList().size() == 0 || adminInfo.getList().size() % pageSize != 0));
                                break;
                            case 2:
                                kickView.setOnRefreshComplete();
                                kickStart = adminInfo.getStart();
                                if (refresh) {
                                    if (EmptyUtils.isListEmpty(adminInfo.getList())) {
                                        kickList.clear();
                                    } else {
                                        kickList = adminInfo.getList();
                                    }
                                } else {
                                    kickList.addAll(adminInfo.getList());
                                }
                                kickAdapter.setData(kickList, type);
                                // Same paging rule as the mute list, applied to the kick adapter.
                                kickAdapter.setHasMore(!(adminInfo.getList().size() == 0 || adminInfo.getList().size() % pageSize != 0));
                                break;
                            case 3:
                                blackView.setOnRefreshComplete();
                                blackStart = adminInfo.getStart();
                                if (refresh) {
                                    if (EmptyUtils.isListEmpty(adminInfo.getList())) {
                                        blackList.clear();
                                    } else {
                                        blackList = adminInfo.getList();
                                    }
                                } else {
                                    blackList.addAll(adminInfo.getList());
                                }
                                blackAdapter.setData(blackList, type);
                                // Same paging rule again, for the block adapter.
                                blackAdapter.setHasMore(!(adminInfo.getList().size() == 0 || adminInfo.getList().size() % pageSize != 0));
                                break;
                            default:

                        }
                    }

                }.setShowErrorToast(true));
    }

    /**
     * 取消管理员
     */
    private void cancelAdmin(SimpleUserInfo admin, final int position) {
        if (PatchProxy.proxy(new Object[]{admin, new Integer(position)}, this, changeQuickRedirect, false, 12311, new Class[]{SimpleUserInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Revokes admin rights using the session id; the other row actions use the anchor id plus
        // the user id.
        ApiManager.getInstance().getOrderApi().cancelAdmin(admin.getUserId(), sessionInfo.getSessionid()).compose(LifecycleTransformers.bindContext(context)).subscribe(new ApiSubscriber<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 12328, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onCancelSuccess(s);
            }

            public void onCancelSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 12327, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showShortResId(R.string.el_normal_admin_cancel_succ);
                // position is the row index captured at click time, and the row is removed only
                // after the server confirms.
                adminListAdapter.removeAt(position);
                if (adminListAdapter.isEmpty()) {
                    // Once the last admin is removed, the adapter is reset to an empty list with 0
                    // as its second argument and the admin empty text is shown.
                    adminListAdapter.setData(new ArrayList<SimpleUserInfo>(),0);
                    adminListView.setEmptyViewAndRemoveCurrent(ResourceHelper.getString(emptyTextIds[0]));
                }
            }
        });
    }

    /**
     * 取消禁言
     */
    private void cancelNospeak(int userId, final int position, final int emptyIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId), new Integer(position), new Integer(emptyIndex)}, this, changeQuickRedirect, false, 12313, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Lifts the mute for this user in the anchor's room. On an error a toast appears and the
        // row stays.
        ApiManager.getInstance().getHistoryApi().cancelForbiddenWords(sessionInfo.getAnchorid(), userId).compose(LifecycleTransformers.bindContext(context)).subscribe(new ResponseObserver<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12331, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtils.showShortResId(R.string.el_nospeak_cancel_success);
                // Removes the clicked row, then switches to the empty text for emptyIndex (1 here)
                // if that was the last row.
                nospeakAdapter.removeAt(position);
                if (nospeakAdapter.isEmpty()) {
                    nospeakView.setEmptyViewAndRemoveCurrent(ResourceHelper.getString(emptyTextIds[emptyIndex]));
                }
            }
        }.setShowErrorToast(true));
    }

    /**
     * emptyIndex is 2 here, since the kick page listener calls this method only for type 2 rows;
     * it selects the kick empty text.
     */
    private void removeFromKick(int userId, final int position, final int emptyIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId), new Integer(position), new Integer(emptyIndex)}, this, changeQuickRedirect, false, 12314, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Lifts the kick for this user in the anchor's room; the row is removed only when the call
        // succeeds.
        ApiManager.getInstance().getHistoryApi().cancelKickOut(sessionInfo.getAnchorid(), userId).compose(LifecycleTransformers.bindContext(context)).subscribe(new ResponseObserver<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12332, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                kickAdapter.removeAt(position);
                if (kickAdapter.isEmpty()) {
                    kickView.setEmptyViewAndRemoveCurrent(ResourceHelper.getString(emptyTextIds[emptyIndex]));
                }
            }

        }.setShowErrorToast(true));
    }

    /**
     * 切换角色
     */
    public void switchRole(boolean anchorMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(anchorMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12305, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the field changes. The pages and titles were fixed in setupTabs, so reports use the
        // new role while the set of pages stays as built.
        this.anchorMode = anchorMode;
        // Moves to the first tab before loading, so the list loaded below is the one on screen.
        tabLayout.getTabAt(0).select();
        if (anchorMode) {
            loadAdmins();
            ELActionNodeReport.reportShow("管理_管理员tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", anchorMode ? "主播":"管理员")));
        } else {
            ELActionNodeReport.reportShow("管理_禁言tab", "界面展示", MapUtils.newHashMap(MapUtils.Pair2.of("type", anchorMode ? "主播":"管理员")));
            // With tab 0 selected, getSelectedTabPosition() returns 0, and the +1 maps it to type
            // 1, the mute list, loaded from offset 0.
            loadOtherAdmins(true, 0, tabLayout.getSelectedTabPosition() + 1);
        }
        // 重置分页位置
        nospeakStart = 0;
        kickStart = 0;
        blackStart = 0;
    }

    /**
     * 将用户从拉黑列表中移除
     */
    private void removeFromBlack(int userId, final int position, final int emptyIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(userId), new Integer(position), new Integer(emptyIndex)}, this, changeQuickRedirect, false, 12315, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unblocks the user in the anchor's room. The returned string is used only to trigger the
        // row removal.
        ApiManager.getInstance().getHistoryApi().removeBlackUser(sessionInfo.getAnchorid(), userId)
                .compose(LifecycleTransformers.bindContext(context))
                .subscribe(new ResponseObserver<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(String s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 12334, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onRemoveSuccess(s);
                    }

                    public void onRemoveSuccess(String s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 12333, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Drops the clicked row and shows the block empty text (index 3) once no
                        // rows remain.
                        blackAdapter.removeAt(position);
                        if (blackAdapter.isEmpty()) {
                            blackView.setEmptyViewAndRemoveCurrent(ResourceHelper.getString(emptyTextIds[emptyIndex]));
                        }
                    }
                }.setShowErrorToast(true));
    }
}
