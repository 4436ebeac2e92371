/*
 * Pager adapter with three fixed pages for one user: short-video, gallery and record fragments.
 * Each fragment is created once in the constructor from userId. Titles sit in a parallel array
 * read by getPageTitle.
 */
package com.obtara.easylive.pages.personal.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tortavio.weex.R;
import com.obtara.easylive.pages.personal.fragments.PersonalProductionGalleryFragment;
import com.obtara.easylive.pages.personal.fragments.PersonalProductionRecordFragment;
import com.obtara.easylive.pages.personal.fragments.PersonalProductionShortVideoFragment;

import java.util.ArrayList;

public class PersonalProductionPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The order of this list must match the titles array, since page i uses fragments[i] and
	 * titles[i].
	 */
	private ArrayList<Fragment> fragments =  new ArrayList<>(3);

	private String[] titles ;
	public PersonalProductionPagerAdapter(FragmentManager fm, Context context, int userId) {
		super(fm);
		fragments.add(PersonalProductionShortVideoFragment.newInstance(userId));
		fragments.add(PersonalProductionGalleryFragment.newInstance(userId)) ;
		fragments.add(PersonalProductionRecordFragment.newInstance(userId));
		titles = new String[]{context.getString(R.string.play_menu),
				context.getString(R.string.user_info_works),
				context.getString(R.string.user_info_replay)};
	}

	/**
	 * Returns the live list, so callers can reach the fragments created in the constructor.
	 */
	public ArrayList<Fragment> getFragments() {
		return fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int pos) {
		// Returns the same stored instance for a page each time rather than building a new one.
		return fragments.get(pos);
	}

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
