/*
 * Binds one carousel row of a RecyclerView list. bindData hands the session list to a
 * ConvenientBanner whose pages are built by BannerHolderFactory, starts auto-turning, and reports
 * a show event for the visible page. Each page is a BannerItemHolder wrapping a HotItemViewHolder.
 * Taps go through BannerItemClickAdapter, which uses this holder's isRapidClick and
 * ItemClickListener. Page changes go to PageChangeReporter, which shares reportedPositions and
 * pendingReset with this holder, so each page index is reported as shown at most once until that
 * set is replaced.
 */
package com.obtara.easylive.main.banner;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obtara.easylive.R;
import com.obtara.easylive.live.view.convenientbanner.ConvenientBanner;
import com.obtara.easylive.live.view.convenientbanner.holder.Holder;
import com.obtara.easylive.live.view.convenientbanner.transformer.BannerPageTransformer;
import com.obtara.easylive.model.ELMainSessionInfoRoot;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.ui.adapter.HotItemViewHolder;
import com.obtara.easylive.statistics.PageNodeUtils;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ParamsUtils;

import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public ConvenientBanner<SessionInfo> banner;
    ImageView label;

    /**
     * padding is in dp; createView converts it to pixels for each page.
     */
    public BannerViewHolder(View itemView, int padding) {
        super(itemView);
        this.padding = padding;
        banner = (ConvenientBanner) itemView.findViewById(R.id.el_item_live_list_banner);
        label = (ImageView) itemView.findViewById(R.id.el_item_live_list_label);
        banner.getViewPager().setPageTransformer(true, new BannerPageTransformer());
    }

    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    int padding;
    boolean pendingReset = false;
    /**
     * Page indices already reported as shown; get returns false for any index never put.
     */
    SparseBooleanArray reportedPositions = new SparseBooleanArray(10);

    public void bindData(ELMainSessionInfoRoot info, int line) {
        List<SessionInfo> sessionInfoList = info.getList();
        String positiontag = info.getPositiontag();
        // Auto-turning is stopped before the pages are replaced and is restarted below only when
        // there is something to show.
        banner.stopTurning();
        banner.setCanLoop(false);
        banner.setPages(new BannerHolderFactory(this, line), sessionInfoList).setPageIndicator(new int[]{R.drawable.el_ic_page_indicator, R.drawable.el_ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnPageChangeListener(new PageChangeReporter(this, line, sessionInfoList));

        if (sessionInfoList.size() > 0) {
            // Pages turn every 3000 ms.
            banner.startTurning(1000 * 3);
        }

        if (ListUtils.isNotEmpty(positiontag)) {
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }

        // The bounds check keeps the get below from failing when the current item lies past the
        // end of a shorter list; for example, current item 4 with 3 sessions skips the report.
        if (!reportedPositions.get(banner.getCurrentItem()) && banner.getCurrentItem() < sessionInfoList.size()) {
            reportedPositions.put(banner.getCurrentItem(), true);
            ELActionNodeReport.reportShow(PageNodeUtils.getPageNode(banner.getContext())
                    , "房间"
                    , ParamsUtils.buildParams(
                            ParamsUtils.ParamPair.of("cardtype", "carousel")
                            , ParamsUtils.ParamPair.of("order" , banner.getCurrentItem())
                            , ParamsUtils.ParamPair.of("line" , line)
                            , ParamsUtils.ParamPair.of("anchorid" , sessionInfoList.get(banner.getCurrentItem()).getAnchorid())));

        }
    }

    class BannerItemHolder implements Holder<SessionInfo> {

        final BannerViewHolder owner = BannerViewHolder.this;

        int position;

        /**
         * position receives the line passed to BannerHolderFactory, not a page index, and the
         * click report sends it as line.
         */
        public BannerItemHolder(int position) {
            this.position = position;
        }

        private HotItemViewHolder adapter;

        @Override
        public View createView(Context context) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.el_hot_item_small, null, false);
            // The adapter stored here is what bindView fills, so bindView relies on createView
            // having run first for this holder.
            adapter = new HotItemViewHolder(itemView);
            // The converted value is applied to all four sides, not only left and right.
            int horizontalPadding = DisplayUtils.dp2px(context, padding);
            adapter.itemView.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
            adapter.setInBanner(true);
            adapter.setOnItemClickListener(new BannerItemClickAdapter(this));
            return itemView;
        }

        @Override
        public void bindView(Context context, int position, SessionInfo sessionInfo) {
            adapter.bindData(sessionInfo, position, "_320_320.jpg");
        }
    }

    private long lastClickTime;

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. Only accepted
     * clicks update lastClickTime, so clicks at 1000, 1300 and 1600 ms are accepted, rejected and
     * accepted.
     */
    final boolean isRapidClick() {
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    public interface ItemClickListener {
        void onItemClick(View view, SessionInfo sessionInfo);
    }
}
