/*
 * RecyclerView adapter listing turntable gift reminders, each row showing the gift image, "name x
 * count" and price. When a view holder is created, it styles its image by the total number of
 * items. One item gets the large background and 20 dp padding, and two get medium with 15 dp.
 * Three or more get small with 10 dp, and every name longer than four characters is shortened in
 * the list itself. Zero items leaves the layout's defaults.
 */
package com.obtara.easylive.activities.turntable;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.DisplayUtils;

import java.util.List;

public class TurntableGiftAdapter extends RecyclerView.Adapter<TurntableGiftAdapter.GiftViewHolder> {
    /**
     * Static so the nested GiftViewHolder can read it. The field is therefore shared by every
     * adapter instance, and each constructor call replaces the list for all of them.
     */
    private static List<GiftReminderItem> items = null;


    public TurntableGiftAdapter(List<GiftReminderItem> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newGiftViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder viewHolder, int position) {
        bindGift(viewHolder, position);
    }

    public GiftViewHolder newGiftViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_turntable_gift_reminder_item, parent, false);
        return new GiftViewHolder(itemView);
    }

    public void bindGift(GiftViewHolder holder, int position) {
        GiftReminderItem giftItem = items.get(position);
        ELImageManager.loadImageWithSuffix(holder.giftImage.getContext(), holder.giftImage, giftItem.getImageUrl(), ".jpg");
        // Joins name, the letter x and count with no spaces, so "Rose" with count 3 shows as
        // "Rosex3".
        holder.giftNameAndNumber.setText(giftItem.getName() + "x" + giftItem.getCount());
        holder.giftPrice.setText(giftItem.getPrice());
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView giftNameAndNumber;
        TextView giftPrice;
        public GiftViewHolder(View itemView) {
            super(itemView);
            giftImage =itemView.findViewById(R.id.el_turntable_gift_reminder_iv_gift_image);
            giftNameAndNumber =itemView.findViewById(R.id.el_turntable_gift_reminder_tv_gift_name_and_number);
            giftPrice =itemView.findViewById(R.id.el_turntable_gift_reminder_tv_gift_price);

            // background and padding shrink as the number of gifts grows
            switch (items.size()) {
                default:
                    for (GiftReminderItem giftItem : items) {
                        // Rewrites the shared list before any bind reads it, so "SuperRocket"
                        // displays as "Supe...". Later holders run the loop again, but "Supe..."
                        // becomes "Supe..." again, so repeated truncation is stable.
                        if (giftItem.getName().length() > 4) {
                            giftItem.setName(giftItem.getName().substring(0, 4) + "...");
                        }
                    }

                    giftImage.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.el_turntable_gift_reminder_gift_bg_small));
                    giftImage.setPadding(DisplayUtils.dp2px(10f), DisplayUtils.dp2px(10f), DisplayUtils.dp2px(10f), DisplayUtils.dp2px(10f));
                    break;
                case 1:
                    giftImage.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.el_turntable_gift_reminder_gift_bg_large));
                    giftImage.setPadding(DisplayUtils.dp2px(20f), DisplayUtils.dp2px(20f), DisplayUtils.dp2px(20f), DisplayUtils.dp2px(20f));
                    break;
                case 2:
                    giftImage.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.el_turntable_gift_reminder_gift_bg_medium));
                    giftImage.setPadding(DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f));
                    break;
                case 0:
            }

        }
    }
}
