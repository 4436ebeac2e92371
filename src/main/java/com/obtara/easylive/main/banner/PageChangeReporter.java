/*
 * Reports a show event the first time each page index is selected, using the list line plus the
 * session at that index for order and anchor id. It reads and writes the reportedPositions and
 * pendingReset fields of its BannerViewHolder, so show events from page swipes and from bindData
 * share one record.
 */
package com.obtara.easylive.main.banner;

import androidx.viewpager.widget.ViewPager;
import android.util.SparseBooleanArray;

import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.statistics.PageNodeUtils;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.ParamsUtils;

import java.util.List;

class PageChangeReporter implements ViewPager.OnPageChangeListener {
    final int line;
    final BannerViewHolder holder;
    final List sessions;

    PageChangeReporter(BannerViewHolder holder, int line, List sessions) {
        this.holder = holder;
        this.line = line;
        this.sessions = sessions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A pending reset swaps in an empty set so every page can be reported again; clearing the
        // flag makes the swap happen only once.
        if (holder.pendingReset) {
            holder.reportedPositions = new SparseBooleanArray();
            holder.pendingReset = false;
        }
        if (!holder.reportedPositions.get(position)) {
            holder.reportedPositions.put(position, true);
            ELActionNodeReport.reportShow(PageNodeUtils.getPageNode(holder.banner.getContext())
                    , "房间"
                    , ParamsUtils.buildParams(
                            ParamsUtils.ParamPair.of("cardtype", "carousel")
                            , ParamsUtils.ParamPair.of("order" , position)
                            , ParamsUtils.ParamPair.of("line" , line)
                            , ParamsUtils.ParamPair.of("anchorid" , ((SessionInfo) sessions.get(position)).getAnchorid())));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
