/*
 * Supplies the outer pages of the gift panel, one per gift tab, each page holding its own inner
 * ViewPager of gifts. When tabs are set, instantiateItem inflates a page and bindGiftPage wires an
 * ELSubGiftPagerAdapter with the stored callbacks. bindGiftPage also records the inner pager in
 * pagers by tab index, restores a saved page from GiftSendManager and links the CircleIndicator.
 * With no tabs, the count and titles come from the el_gift_tab_names array, and pages are inflated
 * without an inner adapter. Callbacks must be set before pages are instantiated, because
 * bindGiftPage reads them only at that moment.
 */
package com.obtara.easylive.live.sendgift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.live.receiver.view.ComboViewCallback;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.ui.widget.CircleIndicator;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类型ViewPager适配器
 */
public class ELGiftTypePagerAdapter extends PagerAdapter {

	/**
	 * Consulted by the PatchProxy.proxy calls below; when a call reports isSupported, the method
	 * returns that result instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Inner gift pagers keyed by outer tab position, filled in bindGiftPage and read by getPager;
	 * a page rebuilt at the same position replaces the earlier entry.
	 */
	private final HashMap<Integer, ViewPager> pagers = new HashMap<>();
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Null or empty switches getCount, instantiateItem and getPageTitle to the string-array
	 * fallback.
	 */
	private List<Gift3TryPlayResult.GiftTabAndList> tabs;
	private ELGiftDialog.ConfirmCallback confirmCallback;
	private ComboViewCallback giftSender;
	private VideoRoomGift3Adapter.OnGiftClickListener itemClickListener;
	private PageSelectionCallback selectionCallback;

	public ELGiftTypePagerAdapter(Context ctx) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	private void bindGiftPage(List<? extends LiveGift> gifts, View view, int position) {
		if (PatchProxy.proxy(new Object[]{gifts, view, new Integer(position)}, this, changeQuickRedirect, false, 14173, new Class[]{List.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		ViewPager pager = view.findViewById(R.id.video_room_gift_pager);
		// One offscreen page per eight gifts by integer division: 20 gifts gives 2 and 17 gives 2,
		// while fewer than 8 gives 0, which ViewPager raises to its minimum of 1.
		pager.setOffscreenPageLimit(gifts.size() / 8);
		pagers.put(position, pager);

		// confirmCallback reaches the sub adapter through its setSelectionCallback, and
		// setTabIndex ties that adapter to this outer position.
		pager.setAdapter(new ELSubGiftPagerAdapter(context, false)
				.setSelectionCallback(confirmCallback)
				.setGiftSender(giftSender)
				.setItemClickListener(itemClickListener)
				.setGifts(gifts)
				.setTabIndex(position));
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			private static final int TAB_COUNT = 8;

			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int p) {
				if (PatchProxy.proxy(new Object[]{new Integer(p)}, this, changeQuickRedirect, false, 14179, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				if (selectionCallback != null) {
					selectionCallback.onPageSelected(TAB_COUNT);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 恢复之前记录的页
		if (GiftSendManager.getInstance().isRestoreSelection()) {
			// Runs after setAdapter because ViewPager ignores setCurrentItem while it has no
			// adapter. The same saved page is applied to every tab's pager.
			if (GiftSendManager.getInstance().getPendingItemTarget() != null) {
				pager.setCurrentItem(GiftSendManager.getInstance().getPendingItemTarget().position);
			}
		}

		((CircleIndicator) view.findViewById(R.id.video_room_gift_indicator))
				.setViewPager(pager)
				.updateDots();
	}

	public ViewPager getPager(int position) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14177, new Class[]{Integer.TYPE}, ViewPager.class);
		if (result.isSupported) {
			return (ViewPager) result.result;
		}
		// Gives null for any position never bound, which includes every position while tabs is
		// empty.
		return pagers != null && pagers.containsKey(position) ? pagers.get(position) : null;
	}

	public ELGiftTypePagerAdapter setConfirmCallback(ELGiftDialog.ConfirmCallback callback) {
		confirmCallback = callback;
		return this;
	}

	public ELGiftTypePagerAdapter setGiftSender(ComboViewCallback giftSender) {
		this.giftSender = giftSender;
		return this;
	}

	@Override
	public int getCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14175, new Class[0], Integer.TYPE);
		if (result.isSupported) {
			return ((Integer) result.result).intValue();
		}
		// Example: with tabs null and an array of five names there are 5 pages; with three tabs
		// there are 3, and the array is ignored.
		return EmptyUtils.isListEmpty(tabs) || tabs.size() == 0
				? context.getResources().getStringArray(R.array.el_gift_tab_names).length
				: tabs.size();
	}

	@SuppressLint("InflateParams")
	@Override
	@NonNull
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 14172, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
		if (result.isSupported) {
			return result.result;
		}
		View view;
		// In fallback mode the page is inflated and attached, but bindGiftPage is skipped, so it
		// gets no inner adapter, indicator link or pagers entry.
		if (EmptyUtils.isListEmpty(tabs) || tabs.size() == 0) {
			view = inflater.inflate(R.layout.el_live_viewpager_gift_type_view_new, null);
			container.addView(view, new ViewGroup.LayoutParams(container.getWidth(), container.getHeight()));
		} else {
			// position stays below tabs.size() here because getCount returned that size while tabs
			// is non-empty.
			List<LiveGift> list = tabs.get(position).list;
			// 礼物为空时,用空列表代替
			List<? extends LiveGift> gifts = list != null
					? list
					: new ArrayList<LiveGift>();
			view = inflater.inflate(R.layout.el_live_viewpager_gift_type_view_new, null);
			container.addView(view, new ViewGroup.LayoutParams(container.getWidth(), container.getHeight()));
			bindGiftPage(gifts, view, position);
		}
		view.setTag(position);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 14174, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
			return;
		}
		// Only the view is detached; the pagers entry for this position is left as it was.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// Returning POSITION_NONE makes each notifyDataSetChanged, such as the one in setTabs,
		// destroy and re-instantiate every live page, so new tab data is rebound rather than kept.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14176, new Class[]{Integer.TYPE}, CharSequence.class);
		if (result.isSupported) {
			return (CharSequence) result.result;
		}
		if (EmptyUtils.isListEmpty(tabs) || tabs.size() == 0) {
			String[] tabTitles = context.getResources().getStringArray(R.array.el_gift_tab_names);
			// Positions past the end of the array yield an empty title instead of throwing.
			if (tabTitles.length > position) {
				return tabTitles[position];
			}
			return "";
		} else {
			// A position beyond the tab list yields an empty title; a tab whose name is null
			// returns null.
			return position < tabs.size() ? tabs.get(position).name : "";
		}
	}

	public void setTabs(List<Gift3TryPlayResult.GiftTabAndList> tabs) {
		if (PatchProxy.proxy(new Object[]{tabs}, this, changeQuickRedirect, false, 14178, new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
		this.tabs = tabs;
		this.notifyDataSetChanged();
	}

	public ELGiftTypePagerAdapter setItemClickListener(VideoRoomGift3Adapter.OnGiftClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
		return this;
	}

	public void setSelectionCallback(PageSelectionCallback selectionCallback) {
		this.selectionCallback = selectionCallback;
	}

	/**
	 * Called from each inner pager's page change listener, and the argument it receives there is
	 * always TAB_COUNT, 8, whichever inner page was selected.
	 */
	public interface PageSelectionCallback {
		void onPageSelected(int unSelectedPage);
	}
}
