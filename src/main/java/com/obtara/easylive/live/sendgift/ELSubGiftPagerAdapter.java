/*
 * Splits a flat gift list into pages of eight and builds a four-column RecyclerView grid for each
 * page, each grid driven by its own new VideoRoomGift3Adapter. The setters are chained before the
 * pager is used, and setGifts fills the list that getCount and instantiateItem read. Building a
 * page also updates the shared GiftSendState singleton: normal mode uses its select info and
 * alternate mode its click info. The chosen gift and its adapter are moved to the freshly built
 * page, and the matching callback fires when the recorded page no longer holds that gift.
 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged rebuilds every page.
 */
package com.obtara.easylive.live.sendgift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.tortavio.R;
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.live.receiver.view.ComboViewCallback;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：礼物tab的展示, 全部统一使用VideoRoomGift3Adapter, 做好区分就可以
 */

public class ELSubGiftPagerAdapter extends PagerAdapter {
    /**
     * Package-visible backing list whose contents setGifts replaces; each page slices whatever the
     * list holds at the moment that page is instantiated.
     */
    List<LiveGift> gifts = new ArrayList<>();

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The tab this pager shows; it is compared with the tabIndex recorded in GiftSendState and
     * passed to each page adapter as its grid row.
     */
    private int tabIndex;
    /**
     * Fixed in the constructor: false works on GiftSendState's select info and send flag, true on
     * its click info and rank flag.
     */
    private boolean alternateMode;
    private ELGiftDialog.ConfirmCallback missingGiftListener;
    private LiveGiftDialog.GiftDismissCallback missingGiftListenerAlt;
    private VideoRoomGift3Adapter.OnGiftClickListener itemClickListener;
    private ComboViewCallback giftListener;

    public ELSubGiftPagerAdapter(Context context, boolean alternateMode) {
        this.context = context;
        this.alternateMode = alternateMode;
        this.inflater = LayoutInflater.from(context);
    }

    public ELSubGiftPagerAdapter setSelectionCallback(ELGiftDialog.ConfirmCallback listener) {
        missingGiftListener = listener;
        return this;
    }


    public ELSubGiftPagerAdapter setMissingGiftListenerAlt(LiveGiftDialog.GiftDismissCallback listener) {
        missingGiftListenerAlt = listener;
        return this;
    }

    /**
     * Copies the elements into the existing list, so later changes to the caller's list do not
     * reach the pager unless setGifts is called again.
     */
    public ELSubGiftPagerAdapter setGifts(List<? extends LiveGift> list) {
        gifts.clear();
        gifts.addAll(list);
        return this;
    }

    public ELSubGiftPagerAdapter setGiftSender(ComboViewCallback listener) {
        this.giftListener = listener;
        return this;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public ELSubGiftPagerAdapter setItemClickListener(VideoRoomGift3Adapter.OnGiftClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /**
     * Returns the base PagerAdapter type, so a chain that continues after this call cannot reach
     * this class's other setters.
     */
    public PagerAdapter setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    /**
     * Rounds up so a partial last page is still shown: 17 gifts give ceil(17/8) = 3 pages, and an
     * empty list gives 0 pages.
     */
    @Override
    public int getCount() {
        // 每个页面总共有2行4列
        return (int) Math.ceil((gifts.size() + 0.0) / 8);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //防止超出集合index
        int toIndex = (position + 1) * 8 > gifts.size() ? gifts.size() : (position + 1) * 8;
        // The slice is copied into a new list for the page adapter; with 17 gifts, page 2 takes
        // subList(16, 17), which is one gift.
        ArrayList<LiveGift> subGifts = new ArrayList<>(gifts.subList(position * 8, toIndex));
        View grid = inflater.inflate(R.layout.el_live_room_gift_grid_new, null);
        RecyclerView recyclerView = grid.findViewById(R.id.el_gift_grid_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dpToPx(10.0f), true, false));
        recyclerView.clearOnScrollListeners();

        VideoRoomGift3Adapter adapter = new VideoRoomGift3Adapter(context);
        // The page adapter gets the tab as its grid row and the page as its grid column, the same
        // tabIndex and position values that are compared against GiftSendState below.
        adapter.setCountdownController(giftListener);
        adapter.setGridRow(tabIndex);
        adapter.setGridColumn(position);
        adapter.setOnGiftClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // Becomes true when any gift on this page has type 0; that page's adapter is then
        // registered with GiftSendState, so the last such page built wins, and the flag goes to
        // setGifts.
        boolean isZeroType = false;

        //刷新的时候更新状态，防止错乱
        if (!this.alternateMode) {
            // True only when the recorded selection points at both this tab and this page.
            boolean selected = GiftSendState.getInstance().getSelectInfo() != null
                            && GiftSendState.getInstance().getSelectInfo().tabIndex == tabIndex
                            && GiftSendState.getInstance().getSelectInfo().position == position;
            boolean hasSelected = false;
            for (int i = 0; i < subGifts.size(); i++) {
                if (subGifts.get(i).getType() == 0) {
                    GiftSendState.getInstance().setAdapter(adapter);
                    isZeroType = true;
                }

                if (selected && subGifts.get(i).hasSameId(GiftSendState.getInstance().getSelectInfo().gift)) {
                    hasSelected = true;
                }

                //只有在选择状态，且点击选择装状态才进入
                if (GiftSendState.getInstance().getSelectInfo() != null && GiftSendState.getInstance().isSendFlag() && subGifts.get(i).hasSameId(GiftSendState.getInstance().getSelectInfo().gift)
                        && GiftSendState.getInstance().getSelectInfo().gift.getType() != 4
                        && GiftSendState.getInstance().getSelectInfo().tabIndex == tabIndex
                        && GiftSendState.getInstance().getSelectInfo().position == position
                ) {
                    // This runs only while the send flag is set, for the selected gift on its
                    // recorded page, and never for a type-4 gift. The old gift object is unmarked
                    // and its old adapter refreshed. The same-id gift from the new slice then
                    // becomes the selection, bound to this page's adapter. The flag is cleared, so
                    // later rebuilds skip this step.
                    GiftSendState.getInstance().getSelectInfo().gift.setClicked(false);
                    if (GiftSendState.getInstance().getSelectInfo().adapter != null) {
                        GiftSendState.getInstance().getSelectInfo().adapter.notifyDataSetChanged();
                    }
                    GiftSendState.getInstance().getSelectInfo().gift = subGifts.get(i);
                    GiftSendState.getInstance().getSelectInfo().gift.setClicked(true);
                    GiftSendState.getInstance().getSelectInfo().adapter = adapter;
                    GiftSendState.getInstance().setSendFlag(false);
                    //礼物已经被选中过,需要更新信息
                    hasSelected = true;
                }
            }
            // hasSelected is set whenever the selected gift is on this page, so only a rebuild of
            // the selected page that no longer holds it reports an empty tab.
            if (selected && !hasSelected) {
                // Lets the owner know that the recorded page was rebuilt without the selected
                // gift.
                if (missingGiftListener != null)
                    missingGiftListener.onConfirmed();
            }
        } else {
            // Same reconciliation against the click info and rank flag, but with no type-0 adapter
            // registration and no type-4 exclusion.
            boolean selected = GiftSendState.getInstance().getClickInfo() != null
                    && GiftSendState.getInstance().getClickInfo().tabIndex == tabIndex
                    && GiftSendState.getInstance().getClickInfo().position == position;
            boolean hasSelected = false;
            for (int i = 0; i < subGifts.size(); i++) {
                if (selected && subGifts.get(i).hasSameId(GiftSendState.getInstance().getClickInfo().gift)) {
                    hasSelected = true;
                }
                if (GiftSendState.getInstance().getClickInfo() != null && GiftSendState.getInstance().isRankFlag() && subGifts.get(i).hasSameId(GiftSendState.getInstance().getClickInfo().gift)
                        && GiftSendState.getInstance().getClickInfo().tabIndex == tabIndex
                        && GiftSendState.getInstance().getClickInfo().position == position
                ) {
                    GiftSendState.getInstance().getClickInfo().gift.setClicked(false);
                    if (GiftSendState.getInstance().getClickInfo().adapter != null) {
                        GiftSendState.getInstance().getClickInfo().adapter.notifyDataSetChanged();
                    }
                    GiftSendState.getInstance().getClickInfo().gift = subGifts.get(i);
                    GiftSendState.getInstance().getClickInfo().gift.setClicked(true);
                    GiftSendState.getInstance().getClickInfo().adapter = adapter;
                    GiftSendState.getInstance().setRankFlag(false);
                    //礼物已经被选中过,需要更新信息
                    hasSelected = true;
                }
            }
            if (selected && !hasSelected) {
                if (missingGiftListenerAlt != null)
                    missingGiftListenerAlt.onFinished();
            }
        }


        // Data reaches the adapter only after the selection above is updated, so the first bind
        // already sees which gift is marked clicked.
        adapter.setGifts(subGifts, isZeroType);

        // The page fills the container and is returned as its own key, which isViewFromObject
        // compares by identity and destroyItem removes.
        container.addView(grid, new ViewGroup.LayoutParams(container.getWidth(), container.getHeight()));
        return grid;
    }

    /**
     * Makes the pager discard and re-instantiate every page on notifyDataSetChanged, which re-runs
     * the selection update above.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
