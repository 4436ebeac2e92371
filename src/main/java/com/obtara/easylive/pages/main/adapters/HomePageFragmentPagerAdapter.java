/*
 * Supplies the home page's tab fragments to a ViewPager, one page per tab entry, and picks the
 * fragment class from each tab's id. Fragments are cached by page index. setTabs starts a fresh
 * cache and tells the pager to rebuild. restoreState refills the cache from the fragments the
 * state adapter saved, so after a restore getItem hands back those instances instead of creating
 * new ones.
 */
package com.obtara.easylive.pages.main.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obtara.easylive.pages.main.fragments.HomePageCommonFragment;
import com.obtara.easylive.pages.main.fragments.HomePageFollowFragment;
import com.obtara.easylive.pages.main.fragments.HomePageHotFragment;
import com.obtara.easylive.special.model.HomePageTabInfo;

import java.util.List;

/**
 * 首页 Fragment PagerAdapter
 */
public class HomePageFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Starts null; setTabs or restoreState must create it before getItem runs.
     */
    private SparseArray<Fragment> fragmentCache;
    private List<HomePageTabInfo> tabs;
    private Context context;

    public HomePageFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
    }

    public void setTabs(List<HomePageTabInfo> tabs) {
        this.tabs = tabs;
        if (fragmentCache != null) {
            fragmentCache = null;
        }
        // A new cache on every setTabs stops fragments built for the old tab list from being
        // reused at the same index.
        fragmentCache = new SparseArray<>(tabs.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Fragment getItem(int index) {
        Fragment item = fragmentCache.get(index);
        if (item == null) {
            HomePageTabInfo tabInfo = tabs.get(index);
            int tabId = tabInfo.getTabid();

            Bundle args = new Bundle();
            // The tab itself goes into the arguments under "pagetype", so each fragment can read
            // its own tab info.
            args.putSerializable("pagetype", tabInfo);
            // 1: 关注, 2: 热门, 其余为通用页
            if (tabId == 1) {
                // Tab id 1 gives the follow page, 2 gives the hot page, and any other id gives the
                // common page.
                item = Fragment.instantiate(context, HomePageFollowFragment.class.getName(), args);
            } else if (tabId == 2) {
                item = Fragment.instantiate(context, HomePageHotFragment.class.getName(), args);
            } else {
                item = Fragment.instantiate(context, HomePageCommonFragment.class.getName(), args);
            }
            fragmentCache.put(index, item);
        }
        return item;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager treat every page as removed on
        // notifyDataSetChanged, so pages are rebuilt from getItem and the new cache after setTabs.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs == null ? null : tabs.get(position).getName();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // The super call restores the saved fragments first, and the cache is then filled from the
        // same bundle.
        super.restoreState(state, loader);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            if (fragmentCache == null) {
                fragmentCache = new SparseArray<>();
            }
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // FragmentStatePagerAdapter saves each fragment under "f" followed by its
                // position, so the rest of the key is the page index.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        // Restored fragments start with their menus hidden, as pages that are not
                        // selected.
                        f.setMenuVisibility(false);
                        fragmentCache.put(index, f);
                    }
                }
            }
        }
    }

}
