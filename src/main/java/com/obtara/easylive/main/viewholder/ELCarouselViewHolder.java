/*
 * Binds a list of live sessions to an auto-turning banner inside a RecyclerView row, and reports
 * each page's exposure and each card click. bindData resets the record of shown positions and
 * builds one BannerItemHolder per page through a factory. It also registers a page listener that
 * reports a page the first time it is selected, then reports the page already showing. Every
 * page's click handler goes through the same isRapidClick throttle before calling the optional
 * ItemClickListener, so all pages share one last-click time.
 */
package com.obtara.easylive.main.viewholder;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.obtara.easylive.report.ReportPageHelper;
import com.obtara.easylive.live.view.convenientbanner.ConvenientBanner;
import com.obtara.easylive.live.view.convenientbanner.holder.HolderFactory;
import com.obtara.easylive.live.view.convenientbanner.holder.ItemHolder;
import com.obtara.easylive.live.view.convenientbanner.transformer.DefaultTransformer;
import com.obtara.easylive.model.ELMainSessionInfoRoot;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.ui.widget.HotLiveViewHolder;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

/**
 * The banner and tag image are looked up once here, while bindData can run many times on the same
 * instance as the row is recycled.
 */
public class ELCarouselViewHolder extends RecyclerView.ViewHolder {
    public ConvenientBanner<SessionInfo> banner;
    ImageView tagImage;
    /**
     * Read at click time and may be null, in which case a click is only reported.
     */
    private ItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first click always passes the 500 ms check.
     */
    private long lastClickTime; // 上次点击的时间
    private boolean shouldResetShown = false;   // 为 true 时重置已曝光记录
    /**
     * Positions already reported as shown. bindData clears this, so pages of a newly bound list
     * are reported again.
     */
    private SparseBooleanArray shownPositions = new SparseBooleanArray(10);
    /**
     * Set by the constructor and used only as the page padding in dp; the reports use bindData's
     * line parameter, not this field.
     */
    int line;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ELCarouselViewHolder(View itemView, int line) {
        super(itemView);
        this.line = line;
        banner = itemView.findViewById(R.id.banner);
        tagImage = itemView.findViewById(R.id.iv_tag_image);
        banner.getViewPager().setPageTransformer(true, new DefaultTransformer());
    }

    public void bindData(ELMainSessionInfoRoot data, int line) {
        final List<SessionInfo> list = data.getList();
        String tag = data.getPositionTag();
        // Stops the old list's timer before new pages are set; turning restarts below only for a
        // non-empty list.
        banner.stopTurning();
        // Clearing here lets pages of the new list be reported even at positions reported for an
        // earlier list.
        shownPositions.clear();
        banner.setPointViewVisible(false);
        // 设置轮播页面
        banner.setPages(new HolderFactory<BannerItemHolder>() {
            @Override
            public BannerItemHolder createHolder() {
                // Each page gets its own holder, which carries bindData's line into its click
                // reports.
                return new BannerItemHolder(line);
            }
        }, list).setPageIndicator(new int[]{R.drawable.bg_indicator_point_normal, R.drawable.bg_indicator_point_selected}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (shouldResetShown) {
                    shownPositions = new SparseBooleanArray();
                    shouldResetShown = false;
                }
                // Reports a position at most once per binding; after selecting 0 then 1, going
                // back to 0 sends nothing new. list.get relies on position being inside the bound
                // list.
                if (!shownPositions.get(position)) {
                    shownPositions.put(position, true);
                    ELActionNodeReport.reportShow(ReportPageHelper.getPageName(banner.getContext()), "房间", MapUtils.newHashMap(MapUtils.Pair2.of("cardtype", "carousel"), MapUtils.Pair2.of("order", position), MapUtils.Pair2.of("line", line), MapUtils.Pair2.of("anchorid", list.get(position).getAnchorid())));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 开始自动翻页
        if (list.size() > 0) {
            // Turns pages every 3000 ms; an empty list leaves the banner stopped.
            banner.startTurning(3000);
        }
        // The tag image shows only when the list has a non-null position tag.
        if (ValidateUtils.isNotNull(tag)) {
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }
        // 曝光当前卡片
        if (!shownPositions.get(banner.getCurrentItem()) && banner.getCurrentItem() < list.size()) {
            // Covers the page showing at the end of binding; the shownPositions check stops a
            // second report if the listener already sent one, and the size check skips an empty
            // list or a current item beyond the new list.
            shownPositions.put(banner.getCurrentItem(), true);
            ELActionNodeReport.reportShow(ReportPageHelper.getPageName(banner.getContext()), "房间", MapUtils.newHashMap(MapUtils.Pair2.of("cardtype", "carousel"), MapUtils.Pair2.of("order", banner.getCurrentItem()), MapUtils.Pair2.of("line", line), MapUtils.Pair2.of("anchorid", list.get(banner.getCurrentItem()).getAnchorid())));
        }
    }

    /**
     * One instance per banner page. updateUI uses the holder built in createView, so createView
     * must run first.
     */
    private class BannerItemHolder implements ItemHolder<SessionInfo> {
        private HotLiveViewHolder holder;
        private int line;

        public BannerItemHolder(int line) {
            this.line = line;
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.el_hot_item_small, null, false);
            holder = new HotLiveViewHolder(view);
            // dp value taken from the outer holder's line field, applied as padding on all four
            // sides.
            int padding = DisplayUtil.dpToPx(ELCarouselViewHolder.this.line);
            holder.itemView.setPadding(padding, padding, padding, padding);
            // The card's own reporting is turned off, so the click is reported once, by the
            // handler below.
            holder.setSuppressReport(true);
            holder.setClickListener(new HotLiveViewHolder.OnCardClickListener() {
                @Override
                public void onCardClick(View v, SessionInfo data, int position) {
                    // A click within 500 ms of the last accepted one is dropped before anything is
                    // reported.
                    if (isRapidClick()) return;
                    // position is the value passed by the card, and line is this page holder's
                    // copy from bindData.
                    ELActionNodeReport.reportClick(ReportPageHelper.getPageName(banner.getContext()), "房间", MapUtils.newHashMap(MapUtils.Pair2.of("cardtype", "carousel"), MapUtils.Pair2.of("order", position), MapUtils.Pair2.of("line", line),
                            MapUtils.Pair2.of("sessionid", data.getSessionid()), MapUtils.Pair2.of("anchorid", data.getAnchorid())));
                    if (ValidateUtils.isNotNull(itemClickListener)) {
                        itemClickListener.onItemClick(v, data);
                    }
                }
            });
            return view;
        }

        @Override
        public void updateUI(Context context, int position, SessionInfo data) {
            // holder exists only after createView has run for this page.
            holder.bind(data, position, "_640_640.jpg");
        }
    }

    /**
     * Only accepted clicks move lastClickTime, so fast repeated taps cannot stretch the window.
     * Example: a click accepted at 1000 ms; a tap at 1300 is rejected (300 < 500); a tap at 1600
     * is accepted (600) and becomes the new mark.
     */
    private boolean isRapidClick() {
        long curTime = System.currentTimeMillis();
        // 判断两次点击的时间间隔（500ms）
        if ((curTime - lastClickTime) < 500) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * Receives the view and session of a card click that passed the throttle.
     */
    public interface ItemClickListener {
        void onItemClick(View v, SessionInfo sessionInfo);
    }


}
