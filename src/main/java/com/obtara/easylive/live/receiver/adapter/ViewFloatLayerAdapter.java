/*
 * Serves a fixed set of fragments, given once to the constructor, as pager pages in argument
 * order. getItemPosition reports every page as unchanged, so a data-set change never makes the
 * pager drop or re-create its pages.
 */
package com.obtara.easylive.live.receiver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewFloatLayerAdapter extends FragmentStatePagerAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private List<Fragment> fragments = new ArrayList<>();

	public ViewFloatLayerAdapter(FragmentManager fm, Fragment...fragments) {
		super(fm);
		if (this.fragments != null) {
			this.fragments.clear();
		}
		// A null varargs array leaves the pager with no pages; null elements are still added as
		// pages.
		if (fragments != null) {
			for (int i = 0; i < fragments.length; i++) {
				this.fragments.add(fragments[i]);
			}
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	@Override
	public int getCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12776, new Class[0], int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// A null or empty list counts as zero pages.
		return !EmptyUtils.isListEmpty(fragments) ? fragments.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12775, new Class[]{int.class}, Fragment.class);
		if (result.isSupported) {
			return (Fragment) result.result;
		}
		// A position at or past the count yields null instead of throwing.
		return position < getCount() ? fragments.get(position) : null;
	}
}
