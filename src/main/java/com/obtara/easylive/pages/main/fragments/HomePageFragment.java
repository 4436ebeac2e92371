/*
 * Hosts the home screen: a ViewPager of category pages with a custom TabLayout and a search
 * button. The tab list is first read from JSON saved in preferences, or built from a default list
 * that is also saved, and the pager is set up from it at once. A server request then fetches the
 * tabs. When the fetched list differs, it replaces the stored list, the follow and hot tab indices
 * are found again, the pager and custom tab views are rebuilt, and the list is saved. After each
 * successful fetch, a red-dot request may show a badge on the follow tab, which is hidden when
 * that tab is selected. The search button is placed once the tab bar has been laid out, with a
 * one-time tip for each user.
 */
package com.obtara.easylive.pages.main.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tortavio.weex.R;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.base.LazyLoadBaseFragment;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.live.search.activity.SearchUserActivity;
import com.obtara.easylive.pages.main.adapters.HomePageFragmentPagerAdapter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.DisposableBag;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.model.HomePageTabInfo;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePageFragment extends LazyLoadBaseFragment implements TabLayout.OnTabSelectedListener {

    private HomePageFragmentPagerAdapter pagerAdapter;
    private Activity activity;
    /**
     * The defaults match the built-in list, where tab id 2 sits at position 1 and tab id 1 at
     * position 0. findHotTabIndex and findFollowTabIndex overwrite these values.
     */
    private int hotTabIndex = 1;
    private int followTabIndex = 0;
    /**
     * -1 means no pending selection. selectTab sets it when the pager cannot yet show the
     * requested index.
     */
    private int pendingTabIndex = -1;
    private ImageView searchButton;
    private BubbleTextView searchTip;
    private ImageView tabBadge;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<HomePageTabInfo> tabInfos;
    /**
     * Holds the tip's auto-hide timer so onDestroy can dispose of it.
     */
    private DisposableBag tipTimer;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    /**
     * Stores the tabs as Gson JSON under "main_tab_titles", the same key loadTabInfos reads back.
     */
    private void saveTabTitles(List<HomePageTabInfo> tabInfos) {
        String json = new GsonBuilder().create().toJson(tabInfos);
        PreferenceHelper.getInstance().putString("main_tab_titles", json);
    }

    private void showSearchTipIfNeeded() {
        // The key includes the user id, so each user sees the tip once. The flag is written as
        // soon as the tip is shown, and a timer hides the tip after 3 seconds.
        if (PrefsUtils.getBoolean("el_search_new_location_tips" + UserSession.getUserInfo().getUserId(), false)) {
            return;
        }
        searchTip.setVisibility(View.VISIBLE);
        PrefsUtils.putBooleanDirect("el_search_new_location_tips" + UserSession.getUserInfo().getUserId(), true);
        tipTimer = new DisposableBag(Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(IoSchedulers.io())
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(aLong -> hideSearchTip(aLong)));
    }

    /**
     * 更新tab样式
     */
    private void updateTabStyle(boolean isSelected, TabLayout.Tab tab) {
        // Only tabs whose custom view has been set by setupTabs are restyled. A selected tab gets
        // 20sp bold text and any other tab 16sp regular text, matching the starting styles in
        // setupTabs.
        if (tab.getCustomView() != null) {
            TextView tabTitleText = (TextView) tab.getCustomView().findViewById(R.id.tv_homepage_tabtitle);
            tabTitleText.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tabTitleText.setTextSize(isSelected ? 20f : 16f);
        }
    }

    private void showTabBadge(TabLayout tabLayout) {
        // Finds the badge in the follow tab's custom view the first time and reuses that reference
        // after that.
        final TabLayout.Tab tab = tabLayout.getTabAt(followTabIndex);
        if (tabBadge == null) {
            tabBadge = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_notice);
        }
        tabBadge.setVisibility(View.VISIBLE);
    }

    private void setupTabLayoutPosition() {
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first callback, so the button is positioned only once,
                // after the tab bar has a measured height.
                tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //设置layout在tablayout中间
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchButton.getLayoutParams();
                // Centres the button within the tab bar below its top padding. For example, a
                // padding of 60, a height of 160 and a button height of 48 give 60 + 50 - 24 = 86.
                params.topMargin = tabLayout.getPaddingTop() + (tabLayout.getHeight() - tabLayout.getPaddingTop()) / 2 - searchButton.getHeight() / 2;
                searchButton.setLayoutParams(params);
                //显示搜索按钮
                searchButton.setVisibility(View.VISIBLE);
                // Called only now, so the tip can appear only after the search button is visible.
                showSearchTipIfNeeded();
            }
        });
    }

    /**
     * The first tab with id 1 wins. When no tab has that id, followTabIndex keeps its previous
     * value.
     */
    private void findFollowTabIndex(List<HomePageTabInfo> results) {
        for (int i = 0; i < results.size(); i++) {
            HomePageTabInfo infoData = results.get(i);
            if (infoData.getTabid() == 1) {
                followTabIndex = i;
                return;
            }
        }
    }

    /**
     * Always requested without cache. A true response shows the badge on the follow tab; false
     * leaves the badge as it is.
     */
    private void loadBadgeState() {
        ApiManager.getInstance().getHomeApi().getFollowRedDot(CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name())
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new ResponseObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isRead) {
                        // 红点显示控制
                        if (isRead) {
                            showTabBadge(tabLayout);
                        }
                    }
                });
    }

    /**
     * The first tab with id 2 wins. When no tab has that id, hotTabIndex keeps its previous value.
     */
    private void findHotTabIndex(List<HomePageTabInfo> results) {
        for (int i = 0; i < results.size(); i++) {
            HomePageTabInfo infoData = results.get(i);
            if (infoData.getTabid() == 2) {
                hotTabIndex = i;
                return;
            }
        }
    }

    /**
     * A missing or blank saved value falls back to the default list, which saves itself; otherwise
     * the saved JSON is parsed with Gson.
     */
    private List<HomePageTabInfo> loadTabInfos() {
        String json = PreferenceHelper.getInstance().getString("main_tab_titles", null);
        if (StringUtils.isBlank(json)) {
            return defaultTabInfos();
        }


        List<HomePageTabInfo> list = new GsonBuilder().create().fromJson(
                json,
                new TypeToken<List<HomePageTabInfo>>() {
                }.getType()
        );
        return list;
    }

    private void fetchTabInfos() {
        ApiManager.getInstance().getHomeApi().getHomeTabs(CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name())
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new ResponseObserver<List<HomePageTabInfo>>() {
                    @Override
                    public void onSuccess(List<HomePageTabInfo> results) {
                        // List.equals compares the two lists element by element. Only a changed
                        // list rebuilds the pager and tabs and is saved.
                        if (!tabInfos.equals(results)) {
                            tabInfos.clear();
                            tabInfos.addAll(results);

                            findFollowTabIndex(tabInfos);

                            findHotTabIndex(tabInfos);

                            pagerAdapter.setTabs(results);
                            // Keeps every tab page alive offscreen, one per tab. An empty result
                            // falls back to a limit of 6.
                            viewPager.setOffscreenPageLimit(ValidateUtils.isNotEmptyList(results) && results.size() > 0 ? results.size() : 6);

                            // Inflates the custom views again for the new tabs and selects the
                            // pending tab or the hot tab.
                            setupTabs();
                            saveTabTitles(results);
                        }

                        // Runs after every successful fetch, whether or not the tabs changed, so
                        // the badge uses the latest followTabIndex.
                        loadBadgeState();
                    }
                });
    }

    private void hideTabBadge() {
        if (tabBadge != null) {
            tabBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Seven tabs with ids 1 to 7, where id 1 is the follow tab and id 2 the hot tab. The list is
     * saved right away, so later loads read it from preferences.
     */
    private List<HomePageTabInfo> defaultTabInfos() {
        List<HomePageTabInfo> list = new ArrayList<>();
        list.add(new HomePageTabInfo("关注", "关注页", 1, "follow"));
        list.add(new HomePageTabInfo("热门", "视频热门页", 2, "hot"));
        list.add(new HomePageTabInfo("电台", "电台热门页", 3, "audio"));
        list.add(new HomePageTabInfo("颜值", "颜值是女主笔", 4, "beautify"));
        list.add(new HomePageTabInfo("男神", "男神是男主播", 5, "malegod"));
        list.add(new HomePageTabInfo("才艺", "才艺分类", 6, "talent"));
        list.add(new HomePageTabInfo("PK", "PK数据", 7, "pk"));
        saveTabTitles(list);
        return list;
    }

    /**
     * 设置tab样式
     */
    private void setupTabs() {
        // 设置tab元素
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // A fresh view is inflated for each tab, replacing any custom view the tab had before.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.el_view_homepage_tab, null);

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView tabTitleText = (TextView) tabView.findViewById(R.id.tv_homepage_tabtitle);
                tabTitleText.setText(pagerAdapter.getPageTitle(i));
                tabTitleText.setTextColor(getResources().getColor(R.color.el_light_black));

                // The hot tab starts out styled as selected because it is the tab selected below,
                // unless a pending index applies.
                if (i == hotTabIndex) {
                    tabTitleText.setTextSize(20f);
                    tabTitleText.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    tabTitleText.setTextSize(16f);
                }
                tab.setCustomView(tabView);
            }
        }
        // A pending index is used only when it fits the current tab count. It is never reset, so
        // later rebuilds also return to it.
        if (pendingTabIndex >= 0 && pendingTabIndex < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(pendingTabIndex);
        } else {
            viewPager.setCurrentItem(hotTabIndex);
        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {

        // Uses the child fragment manager, so the tab pages are nested inside this fragment.
        pagerAdapter = new HomePageFragmentPagerAdapter(getContext(), getChildFragmentManager());
        pagerAdapter.setTabs(tabInfos);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(ValidateUtils.isNotEmptyList(tabInfos) && tabInfos.size() > 0 ? tabInfos.size() : 6);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        // 搜索
        searchButton.setOnClickListener(view -> onSearchClick(view));

        // 关闭
        searchTip.setOnClickListener(view -> onTipCloseClick(view));

        setupTabs();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_homepage, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) view.findViewById(R.id.el_category_tabs);
        searchButton = (ImageView) view.findViewById(R.id.btn_search);
        searchTip = (BubbleTextView) view.findViewById(R.id.tv_search_tips);
        AppUtil.applyStatusBarPaddingWithOffsets(getContext(), tabLayout, 0, DisplayUtil.dpToPx(45.0F), 0);
        // The cached tabs are loaded and indexed first, so the pager can be built at once. The
        // fetch's onSuccess uses pagerAdapter and viewPager, which initViewPager assigns right
        // after the request is issued.
        tabInfos = loadTabInfos();
        findFollowTabIndex(tabInfos);
        findHotTabIndex(tabInfos);
        fetchTabInfos();
        initViewPager();
        setupTabLayoutPosition();
        setPageNode(new PageNameInfo("首页tab"));
        return view;
    }

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void onUserVisible() {
        // The search exposure is reported only once the button is visible, which happens after the
        // first layout pass.
        ELActionNodeReport.reportShow(ReportPageHelper.getPageName(this));
        if (searchButton != null && searchButton.getVisibility() == View.VISIBLE) {
            ELActionNodeReport.reportShow("首页", "搜索");
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabStyle(false, tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabStyle(true, tab);
        // 点击关注tab，红点消失
        if (tab.getPosition() == followTabIndex) {
            hideTabBadge();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onSearchClick can launch the search screen.
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (tipTimer != null) {
            tipTimer.dispose();
        }
    }

    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        // When UserSession.checkLogin() returns true, the click is only tracked and the search
        // screen is not opened.
        if (UserSession.checkLogin()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        ELActionNodeReport.reportClick("首页", "搜索");
        SearchUserActivity.launch(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTipCloseClick(View view) {
        searchTip.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called by the 3-second timer; the emitted value is not used.
     */
    private void hideSearchTip(Long aLong) throws Exception {
        searchTip.setVisibility(View.GONE);
    }

    /**
     * Switches at once when the adapter already has more tabs than the index. Otherwise the index
     * is stored, and setupTabs selects it once the tabs are built and the index is in range.
     */
    public void selectTab(int index) {
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > index) {
            viewPager.setCurrentItem(index);
        } else {
            pendingTabIndex = index;
        }
    }

}
