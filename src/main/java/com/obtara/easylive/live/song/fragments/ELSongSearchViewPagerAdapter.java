/*
 * Supplies the result pager with pages from the search fragment, together with titles, a keyword
 * and an origin. Each time a page is instantiated, its arguments are replaced with the current
 * keyword under key_worlds and the origin under origin_key. getItemPosition reports every page as
 * changed, so calling setFragments after a new keyword makes the pager instantiate its pages again
 * with the new values.
 */
package com.obtara.easylive.live.song.fragments;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class ELSongSearchViewPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments = new ArrayList<>();
    private int origin;
    private String keyword;

    public ELSongSearchViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Copies the given pages into the adapter's own list and notifies the pager, which causes the
     * re-instantiation.
     */
    public void setFragments(List<Fragment> fragments) {
        if (ValidateUtils.isNotEmptyList(this.fragments)) {
            this.fragments.clear();
        }
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return ValidateUtils.isNotEmptyList(fragments) ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must cover every position in fragments, or this lookup goes out of range.
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Bundle args = new Bundle();
        args.putString("key_worlds", this.keyword);
        args.putInt("origin_key", origin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
