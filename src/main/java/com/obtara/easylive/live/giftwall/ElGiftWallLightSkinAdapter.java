/*
 * Shows the gift-wall skins in a RecyclerView, using the same flow as the other list adapters:
 * setSkinList stores the list and redraws every row, getItemCount reads its size (0 while null),
 * and each bind fills a row from one ElGiftWallSkinInfo. A row shows the skin name and a rounded
 * icon. While the skin is worn, the row also shows a wearing mark and a selected background. The
 * remaining valid time is shown only while the expiry value is positive. Tapping the icon hands
 * the bound skin to the listener given to setItemClickListener.
 */
package com.obtara.easylive.live.giftwall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.model.ElGiftWallSkinInfo;
import com.obtara.easylive.net.manager.ELImageManager;

import java.util.List;

/**
 * @Description: 礼物墙点亮皮肤适配器
 */
public class ElGiftWallLightSkinAdapter extends RecyclerView.Adapter {
    /**
     * Robust hot-patch hook. When a PatchProxy.proxy result reports isSupported, a patch has run
     * and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ElGiftWallSkinInfo> skinList;
    private SkinItemClickListener itemClickListener;

    public void setSkinList(List<ElGiftWallSkinInfo> skinList) {
        if (PatchProxy.proxy(new Object[]{skinList}, this, changeQuickRedirect, false, 9708, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.skinList = skinList;
        // The list is kept by reference and every row is rebound.
        notifyDataSetChanged();
    }

    public void setItemClickListener(SkinItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9707, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (skinList != null) {
            return skinList.size();
        }
        // Returning 0 while skinList is null keeps onBindViewHolder from reading a missing list.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9706, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((ElGiftWallSkinItemViewHolder) holder).bind(skinList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9705, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_gift_wall_skin_item_layout, parent, false);
        return new ElGiftWallSkinItemViewHolder(view);
    }


    public interface SkinItemClickListener {
        void onItemClick(ElGiftWallSkinInfo skinInfo);
    }

    /**
     * Inner class, so onClick reads the adapter's listener field at click time.
     */
    class ElGiftWallSkinItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ImageView iconView;
        TextView nameText;
        TextView timeText;
        private ImageView newSelectedIcon;
        private ImageView selectedBg;
        View rootView;
        private ElGiftWallSkinInfo skinInfo;

        public ElGiftWallSkinItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.el_gift_wall_skin_icon);
            nameText = itemView.findViewById(R.id.el_gift_wall_skin_name_tv);
            timeText = itemView.findViewById(R.id.el_gift_wall_skin_time_tv);
            newSelectedIcon = itemView.findViewById(R.id.el_live_gift_item_new_selected_iv);
            selectedBg = itemView.findViewById(R.id.el_gift_wall_skin_icon_select_bg);
            rootView = itemView;
            // Only the icon is clickable; taps elsewhere on the row do nothing here.
            iconView.setOnClickListener(this);
        }


        /**
         * Treats the value as seconds and truncates to whole hours. For example, 7200 gives 2 and
         * 7199 gives 1.
         */
        private int toHours(long time) {
            return (int)(time / 3600);
        }

        /**
         * Truncates to whole 86400-second days. For example, 90000 gives 1.
         */
        private int toDays(long time) {
            return (int)(time / (24 * 3600));
        }

        public void bind(ElGiftWallSkinInfo skinInfo) {
            if (PatchProxy.proxy(new Object[]{skinInfo}, this, changeQuickRedirect, false, 9709, new Class[]{ElGiftWallSkinInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            this.skinInfo = skinInfo;
            // Both wearing views follow isWearing and are set each time, so a recycled row drops
            // an earlier selection.
            newSelectedIcon.setVisibility(skinInfo.isWearing() ? View.VISIBLE : View.GONE);
            selectedBg.setVisibility(skinInfo.isWearing() ? View.VISIBLE : View.GONE);
            nameText.setText(skinInfo.getSkinName());
            ELImageManager.loadRoundedImage(iconView.getContext(), iconView, skinInfo.getSkinUrl(), 0, 8, ".jpg");
            // With an expiry of 0 the text view is hidden, although the string below is still
            // built (0 days, 0 hours).
            timeText.setVisibility(skinInfo.getExpire() > 0 ? View.VISIBLE : View.GONE);
            // A negative expiry gives an empty string. Otherwise the hours are taken from what is
            // left after whole days. For example, 90000 gives 1 day, and the remaining 90000 -
            // 86400 = 3600 gives 1 hour.
            String validTime = skinInfo.getExpire() < 0 ? "" : timeText.getContext().getString(R.string.el_gift_wall_valid_time, toDays(skinInfo.getExpire()), toHours(skinInfo.getExpire() - toDays(skinInfo.getExpire()) * 24 * 3600));
            timeText.setText(validTime);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Analytics tracking runs on both exit paths.
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9710, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(skinInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
