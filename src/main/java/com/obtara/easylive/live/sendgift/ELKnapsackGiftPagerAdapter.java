/*
 * Serves the outer tab pages of a gift panel, where each page inflates a layout holding an inner
 * ViewPager of gifts and a dot indicator. setTabs stores the tab list and calls
 * notifyDataSetChanged, and because getItemPosition returns POSITION_NONE every page is then
 * rebuilt. Each bound inner pager is cached by tab position, which is how getPager and updateTab
 * reach it later. With no tabs set, the count and titles come from the el_gift_tab_names string
 * array and pages are inflated without binding. The fluent setters must run before pages are
 * instantiated, because bindTabPage reads the listeners at that time.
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
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.ui.widget.CircleIndicator;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ELKnapsackGiftPagerAdapter extends PagerAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private LiveGiftDialog.GiftDismissCallback tabListener;
    /**
     * Inner pagers keyed by outer tab position; re-instantiating a tab replaces its entry with the
     * new pager.
     */
    private final HashMap<Integer, ViewPager> pagers = new HashMap<>();
    private VideoRoomGift3Adapter.OnGiftClickListener giftListener;
    /**
     * Null or empty selects the string-array fallback in getCount, getPageTitle and
     * instantiateItem.
     */
    private List<Gift3TryPlayResult.GiftTabAndList> giftTabs;

    public ELKnapsackGiftPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Builds one tab's inner pager: a new ELSubGiftPagerAdapter receives the listeners, gift list
     * and tab index before it is set on the pager, and the pager is cached under index.
     */
    private void bindTabPage(List<? extends LiveGift> gifts, View view, int index) {
        ViewPager pager = view.findViewById(R.id.video_room_gift_pager);
        // Keeps gifts.size() / 8 inner pages alive off screen, so 20 gifts give 2; below 8 gifts
        // this is 0, which ViewPager raises to its minimum of 1.
        pager.setOffscreenPageLimit(gifts.size() / 8);
        pagers.put(index, pager);
        ELSubGiftPagerAdapter adapter = new ELSubGiftPagerAdapter(context, true);
        adapter.setMissingGiftListenerAlt(tabListener);
        adapter.setGiftSender(null);
        adapter.setItemClickListener(giftListener);
        adapter.setGifts(gifts);
        adapter.setTabIndex(index);
        pager.setAdapter(adapter);
        // A stored rank click reopens its saved gift page on the inner pager.
        if (GiftSendState.getInstance().isRankFlag() && GiftSendState.getInstance().getClickInfo() != null) {
            pager.setCurrentItem(GiftSendState.getInstance().getClickInfo().position);
        }

        // The indicator is attached only after the adapter and any restored page are set, then
        // updateDots redraws it.
        CircleIndicator indicator = view.findViewById(R.id.video_room_gift_indicator);
        indicator.setViewPager(pager);
        indicator.updateDots();
    }

    /**
     * Returns null for a position that has not been bound with tabs, which includes every position
     * in fallback mode.
     */
    public ViewPager getPager(int index) {
        if (pagers != null && pagers.containsKey(index)) {
            return pagers.get(index);
        }
        return null;
    }

    public ELKnapsackGiftPagerAdapter setTabListener(LiveGiftDialog.GiftDismissCallback tabListener) {
        this.tabListener = tabListener;
        return this;
    }

    /**
     * Swaps the gift list on the tab's existing inner adapter and refreshes only that inner pager,
     * so the outer page is not rebuilt; the tab at index must already be instantiated.
     */
    public void updateTab(int index, Gift3TryPlayResult.GiftTabAndList giftTab) {
        ELSubGiftPagerAdapter adapter = (ELSubGiftPagerAdapter) getPager(index).getAdapter();
        adapter.gifts = giftTab.list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this notify makes the outer pager destroy and
     * recreate every page, which binds fresh inner pagers.
     */
    public void setTabs(List<Gift3TryPlayResult.GiftTabAndList> tabs) {
        this.giftTabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    public ELKnapsackGiftPagerAdapter setGiftListener(VideoRoomGift3Adapter.OnGiftClickListener listener) {
        this.giftListener = listener;
        return this;
    }

    @Override
    public int getCount() {
        if (!ValidateUtils.isEmptyList(giftTabs) && giftTabs.size() != 0) {
            return giftTabs.size();
        }
        // With no tabs there is one page per name in el_gift_tab_names, so four names give four
        // unbound pages.
        return context.getResources().getStringArray(R.array.el_gift_tab_names).length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (!ValidateUtils.isEmptyList(giftTabs) && giftTabs.size() != 0) {
            // A position past the end, such as 3 with three tabs, gets an empty title.
            return position < giftTabs.size() ? giftTabs.get(position).name : "";
        } else {
            String[] gift_tab_names = context.getResources().getStringArray(R.array.el_gift_tab_names);
            if (gift_tab_names.length > position) {
                return gift_tab_names[position];
            } else {
                return "";
            }
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (!ValidateUtils.isEmptyList(giftTabs) && giftTabs.size() != 0) {
            List<LiveGift> gifts = giftTabs.get(position).list;
            // A tab with a null list becomes an empty one, so bindTabPage can call size() on it.
            gifts = gifts == null ? new ArrayList<>() : gifts;
            view = inflater.inflate(R.layout.el_live_viewpager_gift_type_view_new, null);
            container.addView(view, new ViewGroup.LayoutParams(container.getWidth(), container.getHeight()));
            bindTabPage(gifts, view, position);
        } else {
            view = inflater.inflate(R.layout.el_live_viewpager_gift_type_view_new, null);
            container.addView(view, new ViewGroup.LayoutParams(container.getWidth(), container.getHeight()));
        }
        view.setTag(position);

        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page as gone on each notifyDataSetChanged, so instantiateItem runs
        // again for each one.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
