/*
 * Shows a bottom dialog whose tabs and ViewPager hold the contribution, angel, noble and online
 * audience pages, plus a gift record page when the logged-in user is the session's anchor.
 * onCreate reads the start tab and the session, starts two count requests, then builds the tab
 * titles and the pages. onCreateView sizes the window, binds the pager and tab layout, and selects
 * a start tab clamped to the page count. Each count response rebuilds `tabTitles` and notifies the
 * adapter, so `pages` and `tabTitles` must stay the same length and order. Both are decided by
 * `showGiftRecord`, which is set once in onCreate.
 */
package com.obtara.easylive.live.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tortavio.R;
import com.tortavio.databinding.ElLiveRoomTopCombinedViewBinding;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.publisher.fragment.GiftRecordFragment;
import com.obtara.easylive.model.AnchorGuard;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播房间贡献榜、天使团、贵族团、在线观众、收礼记录弹窗
 */
public class LiveRoomTopCombinedFragment extends ELBaseDialogFragment implements TabLayout.OnTabSelectedListener{
    /**
     * Requested start tab from the "index" argument; onCreateView clamps it to a valid page.
     */
    private int currentTab;
    /**
     * Size of the guard list, shown after the angel tab title when above zero.
     */
    private int guardCount = 0;
    /**
     * Size of the room VIP list, shown after the noble tab title when above zero.
     */
    private int audienceCount = 0;
    private SessionInfo sessionInfo;
    private SpannableStringBuilder[] tabTitles;
    private TabPagerAdapter pagerAdapter;
    /**
     * True only when the logged-in user is the session's anchor. It adds the gift record page and
     * title at index 1, shifting every later tab by one.
     */
    private boolean showGiftRecord;

    List<Fragment> pages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        if (getArguments() != null) {
            currentTab = getArguments().getInt("index");
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessionInfo");
            if (sessionInfo != null) {
                showGiftRecord = UserSession.isLoggedInUserId(sessionInfo.getAnchorid());
            }
        }
        // Both requests finish later, so the titles built just below start without counts. Each
        // success callback rebuilds them.
        loadGuards();
        loadAudienceCount();
        buildTabTitles();
        initPages();
    }

    /**
     * Rebuilds the whole array each time, so counts never pile up on old titles. The indices
     * differ by branch because the gift tab sits at index 1 when shown.
     */
    private void buildTabTitles() {
        if (showGiftRecord) {
            tabTitles = new SpannableStringBuilder[]{
                    new SpannableStringBuilder("贡献榜"),
                    new SpannableStringBuilder("收礼"),
                    new SpannableStringBuilder("天使"),
                    new SpannableStringBuilder("贵族"),
                    new SpannableStringBuilder("在线")};
            if (guardCount > 0) {
                appendCount(tabTitles[2], guardCount);
            }
            if (audienceCount > 0) {
                appendCount(tabTitles[3], audienceCount);
            }
        } else {
            tabTitles = new SpannableStringBuilder[]{
                    new SpannableStringBuilder("贡献榜"),
                    new SpannableStringBuilder("天使"),
                    new SpannableStringBuilder("贵族"),
                    new SpannableStringBuilder("在线")};
            if (guardCount > 0) {
                appendCount(tabTitles[1], guardCount);
            }
            if (audienceCount > 0) {
                appendCount(tabTitles[2], audienceCount);
            }
        }
    }

    /**
     * Titles passed here are two characters long, so the 16dip span covers the name and the 12dip
     * span covers the space and the count. For example, "天使" with 3 becomes "天使 3": characters 0–2
     * are at 16dip and characters 2–4 are at 12dip.
     */
    private void appendCount(SpannableStringBuilder tabTitle, int guardCount) {
        tabTitle.append(" ").append(String.valueOf(guardCount));
        tabTitle.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tabTitle.setSpan(new AbsoluteSizeSpan(12, true), 2, tabTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void initPages() {
        // Pages are built only while the list is empty, so a later call keeps the existing
        // fragments and only notifies the adapter.
        if (ValidateUtils.isEmptyList(pages)) {
            Bundle bundle;
            if (showGiftRecord) {
                bundle = new Bundle();
                bundle.putSerializable("sessionInfo", sessionInfo);
                // The page order here must match the title order in buildTabTitles, because
                // getPageTitle and getItem use the same index.
                pages.add(Fragment.instantiate(getActivity(), LiveRoomContributionFragment.class.getName(), bundle));

                // Only the gift record page gets its own Bundle. The other pages share `bundle`.
                Bundle giftBundle = new Bundle();
                giftBundle.putSerializable("sessionInfo", sessionInfo);
                pages.add(Fragment.instantiate(getActivity(), GiftRecordFragment.class.getName(), giftBundle));

                pages.add(Fragment.instantiate(getActivity(), LiveRoomAngelFragment.class.getName(), bundle));
                pages.add(Fragment.instantiate(getActivity(), LiveRoomNobleFragment.class.getName(), bundle));
                pages.add(Fragment.instantiate(getActivity(), LiveRoomOnlineAudienceFragment.class.getName(), bundle));
            } else {
                bundle = new Bundle();
                bundle.putSerializable("sessionInfo", sessionInfo);
                pages.add(Fragment.instantiate(getActivity(), LiveRoomContributionFragment.class.getName(), bundle));
                pages.add(Fragment.instantiate(getActivity(), LiveRoomAngelFragment.class.getName(), bundle));
                pages.add(Fragment.instantiate(getActivity(), LiveRoomNobleFragment.class.getName(), bundle));
                pages.add(Fragment.instantiate(getActivity(), LiveRoomOnlineAudienceFragment.class.getName(), bundle));
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    private void loadGuards() {
        // Without a session there is no guard request, and `guardCount` stays 0.
        if (ValidateUtils.isNull(sessionInfo)) return;
        Observable observable = ApiFactory.getInstance().getLiveRoomService().fetchAnchorGuardList(sessionInfo.getAnchorid()).compose(ApiTransformers.bindDialogLifecycle(this));
        ResponseObserver<List<AnchorGuard>> ob = new ResponseObserver<List<AnchorGuard>>() {
            @Override
            protected void onSuccess(List<AnchorGuard> result) {
                // Counts entries and then rebuilds the titles and notifies the adapter, so
                // anything watching the adapter can pick up the new titles.
                guardCount = ValidateUtils.isEmptyList(result) ? 0 : result.size();
                buildTabTitles();
                pagerAdapter.notifyDataSetChanged();
            }
        };
        ob.setShowErrorToast(true);
        observable.subscribe(ob);
    }

    private void loadAudienceCount() {
        // Uses the room VIP list's size as the count shown on the noble tab.
        Observable observable = ApiFactory.getInstance().getLiveRoomService().fetchRoomVipList(sessionInfo.getSessionid())
                .compose(ApiTransformers.bindDialogLifecycle(this));
        ResponseObserver<List<SimpleUserInfo>> ob = new ResponseObserver<List<SimpleUserInfo>>() {
            @Override
            public void onSuccess(List<SimpleUserInfo> result) {
                if (ValidateUtils.isNotEmptyList(result)) {
                    audienceCount = result.size();
                } else {
                    audienceCount = 0;
                }
                buildTabTitles();
                pagerAdapter.notifyDataSetChanged();
            }
        };
        ob.setShowErrorToast(true);
        observable.subscribe(ob);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupWindow();

        ElLiveRoomTopCombinedViewBinding topBinding = DataBindingUtil.inflate(inflater, R.layout.el_live_room_top_combined_view, container, false);
        topBinding.elLiveRoomTopCombinedVp.setAdapter(pagerAdapter);
        // With a limit of 4, up to four pages on each side of the current one are kept. Four or
        // five pages can therefore all stay created once opened.
        topBinding.elLiveRoomTopCombinedVp.setOffscreenPageLimit(4);
        topBinding.elLiveRoomTopCombinedTab.addOnTabSelectedListener(this);
        topBinding.elLiveRoomTopCombinedTab.setupWithViewPager(topBinding.elLiveRoomTopCombinedVp);


        // Clamps the start tab. For example, newInstance(4, …) for a viewer who is not the anchor
        // gives 4 pages, so currentTab becomes 3.
        if (pagerAdapter.getCount() > 0) {
            if (currentTab >= pagerAdapter.getCount()) {
                currentTab = pagerAdapter.getCount() - 1;
            }
        } else {
            currentTab = 0;
        }
        topBinding.elLiveRoomTopCombinedVp.setCurrentItem(currentTab);
        return topBinding.getRoot();
    }

    private void setupWindow() {
        // Runs in onCreateView, when the dialog and its window already exist. If the window is
        // null, it stays unstyled.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        View decorView = window.getDecorView();
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges.
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplies before dividing to keep integer precision. For example, a screen height of
        // 1920 gives 1920 * 75 / 100 = 1440.
        params.height = ScreenUtils.getScreenHeight() * 75 / 100;
        window.setAttributes(params);

        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(true);//点击屏幕，使得对话框消失
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    /**
     * Page indices 0 to 4 fit the five-tab layout. For the four-tab layout, a larger value is
     * clamped in onCreateView.
     */
    public static LiveRoomTopCombinedFragment newInstance(@IntRange(from = 0, to = 4) int page, SessionInfo sessionInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", page);
        bundle.putInt("currentAnchorId", sessionInfo.getAnchorid());
        bundle.putInt("sessionId", sessionInfo.getSessionid());
        bundle.putSerializable("sessionInfo", sessionInfo);
        LiveRoomTopCombinedFragment fragment = new LiveRoomTopCombinedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void dismissDialog() {
        // Unlike dismiss(), this does not throw when called after the host's state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The custom view is attached on first select or unselect. After that, both callbacks
        // style the same TextView.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_live_room_top_combined_tab_item);
        }
        TextView title = tab.getCustomView().findViewById(R.id.el_live_room_top_combined_tab_item_tv);
        // Copies the tab's title, with its size spans, into the custom view and makes it bold.
        // onTabUnselected only resets the weight.
        title.setText(tab.getText());
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_live_room_top_combined_tab_item);
        }
        TextView title = tab.getCustomView().findViewById(R.id.el_live_room_top_combined_tab_item_tv);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ValidateUtils.isEmptyList(pages) ? 0 : pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an out-of-range position, though getCount keeps the pager within
            // range.
            return position < getCount() ? pages.get(position) : null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes `tabTitles` directly, which relies on it having the same length as `pages`.
            return tabTitles[position];
        }
    }
}
