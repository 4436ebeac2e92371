/*
 * Shows the unlit gift cards in a RecyclerView. Each row wraps an ElGiftWallNotLightView. The
 * SessionInfo given to the constructor supplies the anchor id that each card receives on bind.
 * setItemList stores the list and redraws all rows. A row reports two events to the
 * GiftWallListener: a tap on the card sends onItemClick with the entry last bound to that row, and
 * the card's help button sends onHelpRequested with the info the card passes up.
 */
package com.obtara.easylive.live.giftwall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.model.SessionInfo;

import java.util.List;

/**
 * @Description: 礼物墙未点亮礼物卡片adapter
 */
public class ElGiftWallNotLightAdapter extends RecyclerView.Adapter {
    /**
     * Robust hot-patch hook. When a PatchProxy.proxy result reports isSupported, a patch has run
     * and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ElGiftWallLightInfo> itemList;
    private GiftWallListener clickListener;
    /**
     * Read on every bind, so it must be non-null by the time rows are bound.
     */
    private SessionInfo sessionInfo;

    public void setItemList(List<ElGiftWallLightInfo> itemList) {
        if (PatchProxy.proxy(new Object[]{itemList}, this, changeQuickRedirect, false, 9755, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.itemList = itemList;
        // The list is kept by reference and every row is rebound.
        notifyDataSetChanged();
    }

    public void setClickListener(GiftWallListener clickListener) {
        this.clickListener = clickListener;
    }

    public ElGiftWallNotLightAdapter(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9754, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // 0 while no list is set, so bind never reads a null itemList.
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9753, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((ElGiftWallItemViewHolder) holder).bind(itemList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9752, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_gift_wall_not_light_gift_item_layout, parent, false);
        return new ElGiftWallItemViewHolder(view);
    }

    public interface GiftWallListener {
        void onItemClick(ElGiftWallLightInfo giftInfo);

        void onHelpRequested(ElGiftWallLightInfo giftInfo);
    }

    /**
     * Inner class, so the callbacks read the adapter's clickListener and sessionInfo at the time
     * they run.
     */
    class ElGiftWallItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ElGiftWallNotLightView giftView;
        private ElGiftWallLightInfo currentInfo;

        public ElGiftWallItemViewHolder(View itemView) {
            super(itemView);
            giftView = itemView.findViewById(R.id.el_gift_wall_not_light_gift_item);
            // The whole card is the click target for onItemClick.
            giftView.setOnClickListener(this);
            // Set once per holder. The help callback forwards the info the card hands back rather
            // than currentInfo, and it reads clickListener only when the button is pressed.
            giftView.setGiftWallViewerHelpListener(new ElGiftWallNotLightView.GiftViewerListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onViewerButtonClick(ElGiftWallLightInfo info) {
                    if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9758, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onHelpRequested(info);
                    }
                }
            });
        }

        public void bind(ElGiftWallLightInfo info) {
            if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9756, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            // Kept so a tap on a recycled row reports the entry it shows now.
            currentInfo = info;
            // Each bind passes the same session's anchor id to the card.
            giftView.bind(info, sessionInfo.getAnchorid());
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Analytics tracking runs on both exit paths.
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9757, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (clickListener != null) {
                clickListener.onItemClick(currentInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
