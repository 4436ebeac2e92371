/*
 * Shows a tabbed contributor ranking: each page is a LiveRoomContributionInnerFragment built in
 * onCreate from the "sessionInfo" argument and served by a FragmentPagerAdapter. The ViewPager and
 * TabLayout are linked so that the tab labels come from getPageTitle. This fragment also listens
 * to tab selection and restyles each tab's custom view, making the selected tab bold with a
 * highlighted background and the others plain. There are two or three pages, depending on the
 * session's rankHideType.
 */
package com.obtara.easylive.live.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tortavio.R;
import com.tortavio.databinding.ElContributionPopLayoutBinding;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomContributionFragment extends ELBaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Read from the arguments in onCreate and copied into every page's bundle, so each inner
     * fragment queries the same session.
     */
    private SessionInfo sessionInfo;
    /**
     * Indexed by page position in getPageTitle, so it needs at least as many entries as there can
     * be pages (three).
     */
    private final String[] tabTitles = {"日榜", "周榜", "总榜"};
    private ContributionPagerAdapter pagerAdapter;
    List<Fragment> fragments = new ArrayList<>();

    /**
     * A bit set taken from the session; initFragments checks its lowest bit.
     */
    private int rankHideType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before initFragments runs, because initFragments ends with
        // notifyDataSetChanged on it.
        pagerAdapter = new ContributionPagerAdapter(getChildFragmentManager());
        // The arguments must hold a SessionInfo under "sessionInfo"; the next line reads from it
        // with no null check.
        sessionInfo = (SessionInfo) getArguments().getSerializable("sessionInfo");
        rankHideType = sessionInfo.getRankHideType();
        initFragments();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ElContributionPopLayoutBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.el_contribution_pop_layout, null, false);

        binding.elLiveRoomContributionVp.setAdapter(pagerAdapter);
        // A limit of 3 keeps every page (at most three) alive beside the current one, so switching
        // tabs does not rebuild a page's view.
        binding.elLiveRoomContributionVp.setOffscreenPageLimit(3);
        binding.elLiveRoomContributionTab.addOnTabSelectedListener(this);
        binding.elLiveRoomContributionTab.setupWithViewPager(binding.elLiveRoomContributionVp);
        // Opens on the first page, the one whose inner fragment was given index 0.
        binding.elLiveRoomContributionVp.setCurrentItem(0);
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initFragments() {
        // Pages are only built while the list is empty, so a second call does not add duplicates.
        // Each page gets a fresh Bundle, so the index written for one page cannot change
        // another's.
        if (ValidateUtils.isEmptyList(fragments)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sessionInfo", sessionInfo);
            bundle.putInt("index", 0);
            fragments.add(Fragment.instantiate(getActivity(), LiveRoomContributionInnerFragment.class.getName(), bundle));

            bundle = new Bundle();
            bundle.putSerializable("sessionInfo", sessionInfo);
            bundle.putInt("index", 1);
            fragments.add(Fragment.instantiate(getActivity(), LiveRoomContributionInnerFragment.class.getName(), bundle));

            // the lowest bit of rankHideType hides the third rank tab
            if ((rankHideType & 1) != 1) {
                bundle = new Bundle();
                bundle.putSerializable("sessionInfo", sessionInfo);
                bundle.putInt("index", 2);
                fragments.add(Fragment.instantiate(getActivity(), LiveRoomContributionInnerFragment.class.getName(), bundle));
            }
        }
        // Runs even when the list was already filled, so the pager count stays in step with the
        // list.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The custom view is created on first use, so a tab styled here for the first time still
        // has a TextView to work on.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_live_room_contribution_inner_tab_item);
        }
        TextView textView = tab.getCustomView().findViewById(R.id.el_live_room_contribution_inner_tab_item_tv);
        // Copies the title that setupWithViewPager took from getPageTitle into the custom text
        // view, which would otherwise not show it.
        textView.setText(tab.getText());
        textView.setBackground(getResources().getDrawable(R.drawable.el_live_room_contribution_inner_tab_bg));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Same first-use creation as in onTabSelected, since a tab may be unselected before it was
        // ever selected.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_live_room_contribution_inner_tab_item);
        }
        TextView textView = tab.getCustomView().findViewById(R.id.el_live_room_contribution_inner_tab_item_tv);
        textView.setBackground(getResources().getDrawable(R.color.el_white));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private class ContributionPagerAdapter extends FragmentPagerAdapter {

        public ContributionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Gives 0 for an empty list, so the pager shows no pages until initFragments has
            // filled it.
            return ValidateUtils.isEmptyList(fragments) ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Any position at or beyond the count gets null instead of an index error.
            return position < getCount() ? fragments.get(position) : null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
