/*
 * Hosts a row of rank tabs over a ViewPager, and each page is a RankFragment configured from the
 * intent. The setup comes either from a serialized "discoversubtitle" extra or from plain extras
 * keyed by "rank_type". In the plain case, an official content type above zero first fetches the
 * tab list from the server. Each path that builds the screen ends in setupViews, which picks the
 * default tab and then creates RankPagerAdapter. That adapter reads rankType, hideType and
 * subRanks in its constructor, so these fields must be set before setupViews runs.
 */
package com.obtara.easylive.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.easylive.api.NewResponse;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.model.DiscoverSubtitle;
import com.obtara.easylive.model.RanklistSubtitle;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.model.OfficialRankContentLinkResult;
import com.obtara.easylive.special.network.ApiFactory;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜Activity
 **/
@Route(path = "/easylive_liblive/ranknoraml")
public class RankActivity extends ObtaRaBaseActivity {
    /**
     * onCreate sets this to 1, so page 1 opens unless a sub rank is flagged as the default.
     */
    private int currentTabIndex = 0;
    /**
     * Passed to every page as "rankUserid"; it stays 0 when the extra is absent.
     */
    private int rankUserId;
    private String rankName;
    private String rankType;
    private int hideType;
    /**
     * Server-provided tabs. When present, this list supplies each page's type and title; otherwise
     * the RankFragment arrays do.
     */
    private List<RanklistSubtitle> subRanks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentTabIndex = 1;
        setContentView(R.layout.el_activity_rank, true);
        isContainFragments = true;
        // A "discoversubtitle" extra takes priority over the plain bundle keys.
        if (getIntent().hasExtra("discoversubtitle")) {
            initFromSubtitle();
        } else {
            initFromBundle();
        }
    }

    /**
     * Picks the first sub rank whose isDefaultShow is true; with flags false, true, true the pager
     * opens on page 1. When there is no list or no flagged entry, currentTabIndex keeps its
     * earlier value.
     */
    private void selectDefaultTab() {
        if (ValidateUtils.isNotEmptyList(subRanks)) {
            for (int i = 0; i < subRanks.size(); i++) {
                if (subRanks.get(i).isDefaultShow()) {
                    currentTabIndex = i;
                    break;
                }
            }
        }
    }


    private void setupViews() {
        selectDefaultTab();
        getTitleBar().setSimpleMode(rankName);
        getTitleBar().getTitle().setVisibility(View.VISIBLE);
        getTitleBar().getTitle().setTypeface(Typeface.DEFAULT_BOLD);
        getTitleBar().setLeftViewListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getTitleBar().setRightText(getString(R.string.el_rank_guide));
        getTitleBar().setRightTextColor(getResources().getColor(R.color.el_rank_strategy_title));
        getTitleBar().setRightTextSize(14);
        getTitleBar().setRightViewListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SchemeRouter.handleUrl(RankActivity.this, getString(R.string.el_activity_rank_strategy_url));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final ViewPager viewPager = (ViewPager) findViewById(R.id.activity_rank_viewpager);
        viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager()));
        // Keeps up to three pages on each side of the current one alive, so a pager with up to
        // four tabs never drops a page while switching.
        viewPager.setOffscreenPageLimit(3);
        // The index was chosen by selectDefaultTab at the top of this method.
        viewPager.setCurrentItem(currentTabIndex);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.activity_rank_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Only onTabSelected does work. It logs the tab text under rankName and moves the
        // pager to tab.getPosition().
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AnalyticsHelper.onEvent(RankActivity.this, rankName, tab.getText().toString());
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

    }

    /**
     * If the DiscoverSubtitle extra is null, the pager is still built, but with rankType null and
     * no subRanks, so it has no pages.
     */
    private void initFromSubtitle() {
        rankUserId = getIntent().getIntExtra("rankuserid", 0);
        DiscoverSubtitle discoverSubtitle = (DiscoverSubtitle) getIntent().getSerializableExtra("discoversubtitle");
        if (discoverSubtitle != null) {
            rankName = discoverSubtitle.getName();
            rankType = discoverSubtitle.getRanktype();
            subRanks = discoverSubtitle.getRanklistSubtitleList();
        }
        setupViews();
    }

    /**
     * Acts only when the extras contain "rank_type"; otherwise no title or pager is configured. A
     * positive "official_rank_content_type" defers setupViews until the server returns the tab
     * list.
     */
    private void initFromBundle() {
        Bundle bundle = getIntent().getExtras();
        boolean paramIllegal = bundle != null && bundle.containsKey("rank_type");
        if (paramIllegal) {
            rankUserId = bundle.getInt("rankuserid", 0);
            rankType = bundle.getString("rank_type");
            rankName = bundle.getString("rank_name");
            int officialRankContentType = bundle.getInt("official_rank_content_type");
            // A hideType of 1 trims the contributors rank to two pages in RankPagerAdapter.
            hideType = bundle.getInt("hideType");
            if (officialRankContentType > 0) {
                requestOfficialRank(officialRankContentType);
            } else {
                setupViews();
            }

        }
    }


    /**
     * Builds the arguments each RankFragment reads in createContentView, so the keys must match
     * there. The page's type is resolved per index through getRankType.
     */
    private Bundle buildFragmentArgs(int index) {
        Bundle bundle = new Bundle();
        bundle.putString("ranklistTitle", rankName);
        bundle.putString("rankAC", rankType);
        bundle.putInt("rankType", getRankType(index));
        bundle.putInt("rankUserid", rankUserId);
        return bundle;
    }

    private void requestOfficialRank(int contentType) {
        Observable<NewResponse<OfficialRankContentLinkResult>> observable = ApiFactory.getInstance().getNewApi().getOfficialRankContentLink(contentType, CacheAndCommonHeaderInterceptor.CacheMode.NO_CACHE.name())
                .compose(ApiTransformers.<NewResponse<OfficialRankContentLinkResult>>bindActivity(this));
        observable.subscribe(officialRankCallback);

    }

    /**
     * The pager is built only when the result is non-null; a null result leaves the screen without
     * tabs.
     */
    protected ResponseObserver<OfficialRankContentLinkResult> officialRankCallback = new ResponseObserver<OfficialRankContentLinkResult>() {
        @Override
        public void onSuccess(OfficialRankContentLinkResult result) {
            if (result != null) {
                subRanks = result.getSubrank();
                setupViews();
            }
        }
    };

    /**
     * Creates every page up front in the constructor, one per index, each with its own argument
     * bundle.
     */
    private class RankPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
            int size;
            // For the contributors rank the page count ignores subRanks: three pages, or two when
            // hideType is 1. Other ranks get one page per sub rank, or none at all.
            if ("getcontributorsrank".equals(rankType)) {
                size = hideType == 1 ? 2 : 3;
            } else if (ValidateUtils.isNotEmptyList(subRanks)) {
                size = subRanks.size();
            } else {
                size = 0;
            }

            for (int i = 0; i < size; i++) {
                fragments.add(Fragment.instantiate(RankActivity.this, RankFragment.class.getName(), buildFragmentArgs(i)));
            }
        }

        @Override
        public int getCount() {
            return ValidateUtils.isEmptyList(fragments) ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for positions past the list instead of indexing out of range.
            return position < getCount() ? fragments.get(position) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getRankTitle(position);
        }
    }

    /**
     * Uses the sub rank's type at this index when the list is long enough, otherwise
     * RANK_TYPES[index]. For example, a contributors rank with no sub ranks gives types 1, 2 and 3
     * to pages 0, 1 and 2.
     */
    private int getRankType(int index) {
        if (ValidateUtils.isNotEmptyList(subRanks) && subRanks.size() > index) {
            return subRanks.get(index).getType();
        }
        return RankFragment.RANK_TYPES[index];
    }

    /**
     * Applies the same fallback to titles: the sub rank's name when one exists, otherwise
     * RANK_TITLES[index].
     */
    private String getRankTitle(int index) {
        if (ValidateUtils.isNotEmptyList(subRanks) && subRanks.size() > index) {
            return subRanks.get(index).getName();
        }
        return RankFragment.RANK_TITLES[index];
    }
}
