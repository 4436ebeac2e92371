/*
 * Feeds a RecyclerView with gift-wall level entries, each row showing a level icon and an
 * "x"-prefixed count. setLevels swaps in a new list and refreshes every row, and the nested holder
 * binds one entry at a time.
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
import com.obtara.easylive.model.ElGiftWallLevelInfo;
import com.obtara.easylive.net.manager.ELImageManager;

import java.util.List;

public class ElGiftWallLightLevelAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference and null until setLevels is first called. getItemCount treats null as an
     * empty list.
     */
    private List<ElGiftWallLevelInfo> levels;

    public void setLevels(List<ElGiftWallLevelInfo> levels) {
        if (PatchProxy.isSupport(new Object[]{levels}, this, changeQuickRedirect, false, 9696, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{levels}, this, changeQuickRedirect, false, 9696, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.levels = levels;
        // Refreshes every visible row. No per-item insert, remove or move is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9695, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9695, new Class[0], Integer.TYPE));
        }
        return levels != null ? levels.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9694, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9694, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ((ElGiftWallLevelItemViewHolder) holder).bind(levels.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9693, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9693, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflates the row against the parent with attachToRoot set to false, because RecyclerView
        // attaches each row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_gift_wall_level_item_layout, parent, false);
        return new ElGiftWallLevelItemViewHolder(root);
    }

     class ElGiftWallLevelItemViewHolder extends RecyclerView.ViewHolder {
         public static ChangeQuickRedirect changeQuickRedirect;
         ImageView icon;
         TextView num;

         /**
          * Looks up the icon and count views once per holder, so each rebind only sets content.
          */
         public ElGiftWallLevelItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.el_gift_wall_level_item_icon);
            num = itemView.findViewById(R.id.el_gift_wall_level_item_num);
        }

        public void bind(ElGiftWallLevelInfo info){
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 9697, new Class[]{ElGiftWallLevelInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{info}, this, changeQuickRedirect, false, 9697, new Class[]{ElGiftWallLevelInfo.class}, Void.TYPE);
                return;
            }
            // Loads the icon URL with a "_100_100.jpg" suffix. The count is shown as "x" followed
            // by the number, so a count of 3 becomes "x3".
            ELImageManager.loadImageWithSuffix(icon.getContext(), icon, info.getIconUrl(), "_100_100.jpg");
            num.setText("x"+info.getNum());
        }
    }
}
