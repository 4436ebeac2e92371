/*
 * Supplies the four fragments of the main screen's pager, creating each one once and keeping it in
 * a position-keyed cache so later getItem calls return the same instance. Positions 0 to 3 map to
 * the home page, the audio tab, the message list and the personal page, and the tab titles come
 * from a string array read once in the constructor. After a state restore, the fragments the
 * FragmentManager brought back are put into the same cache, so the pager reuses them instead of
 * building duplicates.
 */
package com.obtara.easylive.pages.main.adapters;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obtara.easylive.pages.main.fragments.ElAudioTabFragment;
import com.obtara.easylive.pages.main.fragments.HomePageFragment;
import com.obtara.easylive.pages.main.fragments.MainMessageFragment;
import com.obtara.easylive.pages.personal.fragments.PersonalPageFragment;
import com.obtara.easylive.special.global.UserSession;

/**
 * 主界面ViewPager的适配器
 */
public class MainActivityPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Position-to-fragment cache shared by getItem and restoreState; it also serves as the lock
     * object in getOrCreateFragment.
     */
    private final SparseArray<Fragment> fragmentCache = new SparseArray<>(4);
    private final FragmentManager fragmentManager;
    /**
     * Indexed by page position; getPageTitle reads it directly, so the string array needs at least
     * four entries for the four pages.
     */
    public CharSequence[] tabTitles;

    public MainActivityPagerAdapter(FragmentManager fm, Resources resources) {
        super(fm);
        fragmentManager = fm;
        // The FragmentManager is kept because restoreState needs it to look up the restored
        // fragments.
        this.tabTitles = resources.getStringArray(com.obtara.easylive.liveroom.R.array.liveroom_bottom_bar_titles);
    }

    /**
     * 获取主界面的Fragment，如果Fragment不存在则创建
     */
    public Fragment getOrCreateFragment(int position) {
        // Creates the fragment only on a cache miss; a position outside 0 to 3 that is not cached
        // returns null from the final get.
        synchronized (fragmentCache) {
            if (fragmentCache.get(position) == null) {
                if (position == 0) {
                    fragmentCache.put(0, HomePageFragment.newInstance());
                    return fragmentCache.get(position);
                }
                if (position == 1) {
                    // The audio tab's title, read from the same title array, is handed to it as
                    // its "source" argument.
                    fragmentCache.put(1, ElAudioTabFragment.newInstance(tabTitles[1].toString()));
                    return fragmentCache.get(position);
                }
                if (position == 2) {
                    fragmentCache.put(2, MainMessageFragment.newInstance());
                    return fragmentCache.get(position);
                }
                if (position == 3) {
                    fragmentCache.put(3, PersonalPageFragment.newInstance(UserSession.getUserInfo().getUserId()));
                    return fragmentCache.get(position);
                }
            }
            return fragmentCache.get(position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return getOrCreateFragment(position);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    /**
     * 恢复状态时，把FragmentManager中恢复的Fragment重新放入缓存
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            // Fragment entries in the saved bundle use keys of the form "f" plus position, so "f2"
            // is parsed back to index 2.
            for (String key : bundle.keySet()) {
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = this.fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        // Restored fragments start with their menu hidden, matching pages that are
                        // not currently shown.
                        f.setMenuVisibility(false);
                        fragmentCache.put(index, f);
                    }
                }
            }
        }
    }

}
