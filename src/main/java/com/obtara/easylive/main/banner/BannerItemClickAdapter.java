/*
 * Handles a tap on one carousel page. It drops taps that arrive inside the owner's click-throttle
 * window, then reports a click event with the page order, the list line and the anchor id, then
 * passes the view and session to the owner's ItemClickListener when one is set.
 */
package com.obtara.easylive.main.banner;

import android.view.View;

import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.ui.adapter.HotItemViewHolder;
import com.obtara.easylive.statistics.PageNodeUtils;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.ListUtils;
import com.obtara.easylive.utils.ParamsUtils;

class BannerItemClickAdapter implements HotItemViewHolder.OnItemClickListener {
    final BannerViewHolder.BannerItemHolder holder;

    BannerItemClickAdapter(BannerViewHolder.BannerItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(View view, SessionInfo sessionInfo, int position) {//轮播图item点击事件
        // The throttle belongs to the owning BannerViewHolder, so all pages of one carousel share
        // a single click window.
        if (holder.owner.isRapidClick()) return;
        ELActionNodeReport.reportClick(PageNodeUtils.getPageNode(holder.owner.banner.getContext())
                , "房间"
                , ParamsUtils.buildParams(
                        ParamsUtils.ParamPair.of("cardtype", "carousel")
                        , ParamsUtils.ParamPair.of("order" , position)
                        , ParamsUtils.ParamPair.of("line", holder.position)
                        , ParamsUtils.ParamPair.of("anchorid" , sessionInfo.getAnchorid())));

        if (ListUtils.isNotEmpty(holder.owner.itemClickListener)) {
            holder.owner.itemClickListener.onItemClick(view, sessionInfo);
        }
    }
}
