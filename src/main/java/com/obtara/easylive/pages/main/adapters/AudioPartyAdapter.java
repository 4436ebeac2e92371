/*
 * Adds an optional header row with a turning image banner to the audio room grid. setBanners
 * copies the banners, turns the header on only when there are some, and redraws. View type 0 then
 * builds the banner view. Binding at the header position loads the pages, links each tap to its
 * banner's URL, and starts turning when there are two or more banners. All other types and
 * positions go to LivingAdapter unchanged.
 */
package com.obtara.easylive.pages.main.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.view.convenientbanner.ConvenientBanner;
import com.obtara.easylive.live.view.convenientbanner.holder.HolderFactory;
import com.obtara.easylive.live.view.convenientbanner.listener.OnItemClickListener;
import com.obtara.easylive.model.BannerEntity;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The party tab's grid of audio party rooms, under a full-width banner row while there are
 * banners. A banner tap follows its link.
 */
public class AudioPartyAdapter extends AudioLivingAdapter {
    /**
     * The adapter's own copy of the banners; the bind code and the tap listener both read from it.
     */
    private final List<BannerEntity> banners = new ArrayList<>();

    public AudioPartyAdapter(Activity activity, String source) {
        super(activity, source);
    }

    /** A null list is ignored; an empty one removes the banner row. */
    public void setBanners(List<BannerEntity> list) {
        if (list == null) {
            return;
        }
        banners.clear();
        banners.addAll(list);
        setHeaderEnabled(!banners.isEmpty());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 builds a banner here. Every other type goes to LivingAdapter, which builds
        // only room cards.
        if (viewType != 0) {
            return super.onCreateDataViewHolder(parent, viewType);
        }
        ConvenientBanner<BannerEntity> banner = new ConvenientBanner<>(parent.getContext());
        // The banner is 90dp tall and fills the row's width.
        banner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(90f)));
        return new RecyclerView.ViewHolder(banner) {
        };
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderPosition(position)) {
            super.onBindDataViewHolder(holder, position);
            return;
        }
        @SuppressWarnings("unchecked")
        ConvenientBanner<BannerEntity> banner = (ConvenientBanner<BannerEntity>) holder.itemView;
        // Stopped before the pages are reset. Turning restarts below only for more than one
        // banner, so a single banner stays still.
        banner.stopTurning();
        banner.setPages(new HolderFactory<HomePageHotAdapter.BannerImageHolder>() {
            @Override
            public HomePageHotAdapter.BannerImageHolder createHolder() {
                return new HomePageHotAdapter.BannerImageHolder();
            }
        }, banners);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Guards against a banner list that has become shorter since these pages were set.
                if (index < banners.size()) {
                    SchemeRouter.handleUrl((Activity) context, banners.get(index).getUrl());
                }
            }
        });
        if (banners.size() > 1) {
            // Pages turn every 5000 ms.
            banner.startTurning(5000L);
        }
    }
}
