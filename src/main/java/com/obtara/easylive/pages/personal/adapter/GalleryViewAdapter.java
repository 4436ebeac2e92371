/*
 * Pager adapter that shows one SingleImageFragment per PhotoInfo in a list. getItemPosition always
 * returns POSITION_NONE, so each notifyDataSetChanged from setPhotos makes the pager rebuild its
 * pages. destroyItem clears each page's image before the base class removes the fragment.
 */
package com.obtara.easylive.pages.personal.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.pages.personal.fragments.SingleImageFragment;
import com.obtara.easylive.special.model.user.PhotoInfo;

import java.util.ArrayList;

public class GalleryViewAdapter extends FragmentStatePagerAdapter {
	private ArrayList<PhotoInfo> photos =  new ArrayList<>();
	public GalleryViewAdapter(FragmentManager supportFragmentManager, ArrayList<PhotoInfo> photos) {
		super(supportFragmentManager);
		setPhotos(photos) ;
	}

	public void setPhotos(ArrayList<PhotoInfo> photos) {
		// Stores the caller's list itself, not a copy.
		this.photos = photos ;
		this.notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// Any exception here, including a failed cast, is swallowed so the base destroyItem
			// still runs.
			SingleImageFragment fragment = (SingleImageFragment) object;
			if (fragment.getImageView() != null) {
				ELImageManager.clearImage(fragment.getImageView());
			}
		} catch (Exception ignore) {
		}
		super.destroyItem(container, position, object);
	}
	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Fragment getItem(int index) {
		return SingleImageFragment.newInstance(photos.get(index));
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports every page as moved, so pages are recreated from the current list.
		return POSITION_NONE;
	}
}
