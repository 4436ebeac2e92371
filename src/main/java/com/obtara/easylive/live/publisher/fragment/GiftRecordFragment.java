/*
 * Lists the gifts held by GiftMessageCache, newest first, in a non-refreshing RecyclerView, or
 * shows an empty-state text when there are none. createContentView builds the list and its
 * GiftAdapter. onResume then re-reads the cache and passes the list to showGifts, which stores it
 * in the gifts field that the inner adapter reads for its count and rows, toggles the empty view,
 * and notifies the adapter. Tapping a sender's head posts a profile event on RxBus.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.overlay.GiftMessageCache;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class GiftRecordFragment extends ELBaseFragment {

    private PullToRefreshView refreshView;
    private TextView emptyView;
    private GiftAdapter adapter;
    /**
     * Shared with GiftAdapter, which reads it on every count and bind, so replacing it must be
     * followed by notifyDataSetChanged, as showGifts does.
     */
    private List<EasyLiveMessageGift> gifts;

    /**
     * Switches between the list and the empty text based on ValidateUtils.isNotEmptyList, then
     * refreshes the adapter. It touches emptyView, refreshView and adapter, so createContentView
     * must have run first.
     */
    private void showGifts(List<EasyLiveMessageGift> gifts) {
        this.gifts = gifts;
        if (ValidateUtils.isNotEmptyList(gifts)) {
            emptyView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the cache on every resume means gifts received while the fragment was paused
        // appear when it returns.
        List<EasyLiveMessageGift> itemList = GiftMessageCache.getInstance().getGifts();
        showGifts(itemList);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_gift_record_pop_layout, container, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh_view);
        emptyView = (TextView) view.findViewById(R.id.live_empty_gift_record_tv);
        adapter = new GiftAdapter(getActivity());
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView = refreshView.getRecyclerView();
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.HorizontalDividerBuilder(getContext())
                        .color(getResources().getColor(R.color.el_divider_all_color))
                        .sizeResId(R.dimen.divider_all_height)
                        .margin(DisplayUtil.dpToPx(10.0F), 0)
                        .showLastDivider()
                        .build());
        // Load-more and swipe refresh are both turned off, because the rows come only from the
        // cache snapshot taken in onResume.
        adapter.setLoadMoreEnabled(false);
        refreshView.setSwipeEnable(false);
        refreshView.setAdapter(adapter);
        return view;
    }

    private class GiftAdapter extends RefreshAdapter {
        private GiftAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.el_gift_record_item, null);
            return new GiftViewHolder(view);
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions are mapped from the end of the list: with 5 gifts, position 0 binds index
            // 4 and position 4 binds index 0.
            GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
            // newest gift first
            giftViewHolder.bind(gifts.get(gifts.size() - 1 - position));
        }



        @Override
        public int getDataCount() {
            // Returns 0 whenever ValidateUtils reports the list empty, which matches the condition
            // showGifts uses to show the empty view.
            return ValidateUtils.isEmptyList(gifts) ? 0 : gifts.size();
        }

        class GiftViewHolder extends RecyclerView.ViewHolder {
            private final TextView timeView;
            private final ImageView giftImage;
            private final ImageView levelIcon;
            private final TextView nameView;
            private ELCommonHeadView headView;
            private final TextView countView;

            private GiftViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView) itemView.findViewById(R.id.gift_record_time_tv);
                headView = (ELCommonHeadView) itemView.findViewById(R.id.gift_record_user_icon_iv);
                countView = (TextView) itemView.findViewById(R.id.gift_record_count_tv);
                giftImage = (ImageView) itemView.findViewById(R.id.gift_record_gift_iv);
                levelIcon = (ImageView) itemView.findViewById(R.id.gift_record_level_iv);
                nameView = (TextView) itemView.findViewById(R.id.gift_record_name_tv);
            }

            /**
             * Fills every view from the gift. Because holders are recycled, each field is set on
             * each bind, including the click listener, so a reused row opens the profile of its
             * current sender.
             */
            private void bind(final EasyLiveMessageGift gift) {
                timeView.setText(DateUtils.formatTime(gift.getReceivetime()));
                countView.setText(context.getString(R.string.el_live_gift_record_amount, gift.getAmount()));
                nameView.setText(gift.getSenderName());
                headView.setHeadPhotoWithoutDecor(gift.getSenderHeadPhoto(), "_100_100.jpg");
                ELImageManager.loadTransparentImage(context, giftImage, gift.getGift_image());
                levelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(gift.getUserlevel()));
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The sender id is parsed to an int by ParseUtils before the profile event
                        // is posted on the default RxBus.
                        RxBus.getDefault().post(new ElShowProfileSheetEvent(ParseUtils.parseInt(gift.getSenderId())));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Left empty, since data is loaded from the cache in onResume instead.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
