/*
 * Hosts the song-picking screen: a search entry above a tab strip paired with a pager whose pages
 * come from a server-provided tab list. onCreate builds the pager adapter and starts the request.
 * On success, the tab titles and the page fragments are built from the same entries, both filtered
 * to types 1 to 5 so title i and page i stay paired, and then the adapter is attached and the tabs
 * are styled. Selected tabs get a bold, padded label on a background, and unselected ones a plain
 * transparent label, both drawn in the same custom tab layout. The inner adapter reads the shared
 * fragments list and tabTitles array directly.
 */
package com.obtara.easylive.live.song.fragments;

import com.obtara.easylive.api.NewResponse;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.live.song.activitys.ELSongSearchActivity;
import com.obtara.easylive.model.ELMSTabListInfo;
import com.obtara.easylive.model.ELMSTabListSubInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;

    /**
     * Receives selection changes from its own tab strip and clicks from the search box; both
     * listeners are registered in initData.
     */
    public class ELMSChooseSongFragment extends ELBaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

        private TextView searchView;
        private TabLayout tabLayout;
        private ViewPager viewPager;

        /**
         * Labels from the last non-empty response; InnerPagerAdapter reads them for page titles.
         */
        private String[] tabTitles;
        /**
         * Pages in tab order, filled once from the first successful response and read by
         * InnerPagerAdapter.
         */
        private ArrayList<Fragment> fragments = new ArrayList<>();

        /**
         * Created in onCreate before the request starts, so it exists when the response arrives.
         */
        private InnerPagerAdapter pagerAdapter;

        /**
         * Fetches the tab list bound to this fragment's lifecycle, with error toasts enabled; a
         * failed request never attaches the adapter.
         */
        private void loadTabList() {
        Observable<NewResponse<ELMSTabListInfo>> observable = ApiFactory.getInstance().getPickSongApi().getChooseSongDetail()
        .compose(ApiTransformers.<NewResponse<ELMSTabListInfo>>bindLifecycle(this));
        ResponseObserver<ELMSTabListInfo> responseObserver = new ResponseObserver<ELMSTabListInfo>() {
@Override
protected void onSuccess(ELMSTabListInfo info) {
        // Titles are built before the pages and before setAdapter, so they are in place when the
        // tab strip reads page titles.
        extractTabTitles(info);
        addTabFragments(info);
        viewPager.setAdapter(pagerAdapter);
        // Resets every tab to the unselected look once the adapter is attached; the selected look
        // comes only from onTabSelected.
        setupTabViews();
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Opens on index 3, the fourth page; with fewer pages ViewPager clamps this to the last
        // one, for example index 1 when only two tabs came back.
        viewPager.setCurrentItem(3);
        }
        };
        responseObserver.setShowErrorToast(true);
        observable.subscribe(responseObserver);
        }

/**
 * Applies the same style as onTabUnselected to every tab, inflating the custom tab view on first
 * use and copying the tab's own text into it.
 */
private void setupTabViews() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        if (tab != null) {
        if (tab.getCustomView() == null) {
        tab.setCustomView(R.layout.el_music_station_choose_song_tab_item);
        }
        TextView textView = tab.getCustomView().findViewById(R.id.el_fragment_choose_song_tab_item_tv);
        textView.setText(tab.getText());
        textView.setBackground(tabLayout.getResources().getDrawable(R.color.el_transparent));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setPadding(0, 0, 0, 0);
        }
        }
        }

/**
 * Builds one page fragment per tab entry of type 1 to 5, in response order; other types get no
 * page, matching the title filter in extractTabTitles.
 */
private void addTabFragments(ELMSTabListInfo info) {
        // Fragment.instantiate needs a context; without an activity nothing is built and the
        // adapter is not notified.
        if (getActivity() == null) {
        return;
        }
        // Only an empty list is filled, so a second success cannot append a second set of pages.
        if (ValidateUtils.isEmptyList(fragments) && ValidateUtils.isNotNull(info) && ValidateUtils.isNotEmptyList(info.getTabList())) {

        for (ELMSTabListSubInfo subInfo : info.getTabList()) {
        Bundle bundle = null;
        switch (subInfo.getType()) {
        // 各种分类
        case 1:
        bundle = new Bundle();
        // These three keys are the ones ELMSDynamicFragment reads in its onCreate.
        bundle.putInt("music_station_dynamic_tab_id", subInfo.getId());
        bundle.putInt("music_station_dynamic_tab_type", subInfo.getType());
        bundle.putString("music_station_dynamic_tab_name", subInfo.getName());
        fragments.add(Fragment.instantiate(getActivity(), ELMSDynamicFragment.class.getName(), bundle));
        break;
        // 收藏
        case 2:
        bundle = new Bundle();
        fragments.add(Fragment.instantiate(getActivity(), ELMSCollectionFragment.class.getName(), bundle));
        break;
        // 最近
        case 3:
        bundle = new Bundle();
        fragments.add(Fragment.instantiate(getActivity(), ELMSRecentSongFragment.class.getName(), bundle));
        break;
        // 推荐
        case 4:
        bundle = new Bundle();
        // Passes this fragment's own artist and songid arguments through, defaulting to an empty
        // artist and 0; this case needs the fragment to have been given arguments.
        bundle.putString("artist",getArguments().getString("artist",""));
        bundle.putInt("songid",getArguments().getInt("songid"));
        fragments.add(Fragment.instantiate(getActivity(), ELMSRecommendFragment.class.getName(), bundle));
        break;
        // 背景音乐
        case 5:
        bundle = new Bundle();
        fragments.add(Fragment.instantiate(getActivity(), ELMSBgMusicFragment.class.getName(), bundle));
        break;
        default:
        break;
        }
        }
        }
        // Tells the pager the page count may have changed, even when nothing was added.
        pagerAdapter.notifyDataSetChanged();
        }

/**
 * Title i belongs to the i-th tab entry of type 1 to 5, matching page i. A null or empty response
 * keeps the previous titles.
 */
private void extractTabTitles(ELMSTabListInfo info) {
        if (ValidateUtils.isNotNull(info) && ValidateUtils.isNotEmptyList(info.getTabList())) {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < info.getTabList().size(); i++) {
        int type = info.getTabList().get(i).getType();
        if (type >= 1 && type <= 5) {
        titles.add(info.getTabList().get(i).getName());
        }
        }
        tabTitles = titles.toArray(new String[0]);
        }
        }

@Override
public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_music_station_choose_song, container, false);
        searchView = view.findViewById(R.id.el_fragment_choose_song_search_tv);
        Drawable drawable = searchView.getResources().getDrawable(R.drawable.el_music_station_choose_song_search);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set here to
        // a 14 dp square.
        drawable.setBounds(0, 0, DisplayUtil.dpToPx(14.0F), DisplayUtil.dpToPx(14.0F));
        searchView.setCompoundDrawables(drawable, null, null, null);
        tabLayout = view.findViewById(R.id.el_fragment_choose_song_tab_layout);
        viewPager = view.findViewById(R.id.el_fragment_choose_song_view_pager);

        return view;
        }

/**
 * Wires the search click and tab selection to this fragment, then links the tab strip to the pager
 * so the tabs follow the adapter's pages and titles.
 */
@Override
public void initData(Bundle savedInstanceState) {
        searchView.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        setPageNode(new PageNameInfo("点歌台_点歌"));
        }

/**
 * Gives the chosen tab a bold label on the selected background, with 15 dp side padding and 5 dp
 * top and bottom padding, inflating the custom view if the tab has none yet.
 */
@Override
public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() == null) {
        tab.setCustomView(R.layout.el_music_station_choose_song_tab_item);
        }
        TextView textView = tab.getCustomView().findViewById(R.id.el_fragment_choose_song_tab_item_tv);
        textView.setText(tab.getText());
        textView.setBackground(getResources().getDrawable(R.drawable.el_music_station_choose_song_tab_bg));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setPadding(DisplayUtil.dpToPx(15.0F), DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(15.0F), DisplayUtil.dpToPx(5.0F));
        }

/**
 * Reverses onTabSelected: transparent background, normal weight and no padding.
 */
@Override
public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() == null) {
        tab.setCustomView(R.layout.el_music_station_choose_song_tab_item);
        }
        TextView textView = tab.getCustomView().findViewById(R.id.el_fragment_choose_song_tab_item_tv);
        textView.setText(tab.getText());
        textView.setBackground(getResources().getDrawable(R.color.el_transparent));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setPadding(0, 0, 0, 0);
        }

/**
 * Reselecting a tab keeps its current style.
 */
@Override
public void onTabReselected(TabLayout.Tab tab) {
        }

/**
 * Runs before the view exists; the adapter is created before the request because the response
 * handler notifies and attaches it.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerAdapter = new InnerPagerAdapter(getChildFragmentManager());
        loadTabList();
        }

/**
 * Opens song search, reports the click with is_anchor set to 1, and then broadcasts that the music
 * station should close.
 */
@Override
public void onClick(View v) {
        switch (v.getId()) {
        // 搜索
        case R.id.el_fragment_choose_song_search_tv:
        ELSongSearchActivity.start(getContext(), 1, 0, 0, 0);
        ELActionNodeReport.reportClick(ReportPageHelper.getPageNode(getContext()), "搜索框",
        MapUtils.newHashMap(MapUtils.Pair2.of("is_anchor", 1)));
        BroadcastSender.sendDismissMusicStationBroadcast();
        break;
        }
        }

/**
 * Non-static, so it reads the fragment's fragments list and tabTitles array; FragmentPagerAdapter
 * detaches off-screen pages instead of destroying them.
 */
public class InnerPagerAdapter extends FragmentPagerAdapter {

    public InnerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only when the list is empty, and in that case getCount reports 0, so the
        // pager asks for no item.
        return ValidateUtils.isNotEmptyList(fragments) ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return ValidateUtils.isNotEmptyList(fragments) ? fragments.size() : 0;
    }

    /**
     * This override and the next two only delegate to FragmentPagerAdapter.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return super.isViewFromObject(view, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles and positions past the last title read as an empty label; for example,
        // position 5 with five titles gives an empty string.
        if (ValidateUtils.isNotNull(tabTitles)) {
            if (position >= tabTitles.length) {
                return "";
            } else {
                return tabTitles[position];
            }
        }
        return "";
    }
}
        }
