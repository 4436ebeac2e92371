/*
 * Binds the flattened mystery box items into grid cells for the mystery box dialog, which uses
 * this adapter whenever the box does not hold exactly one or two items. setData replaces the item
 * list and redraws all cells. Each cell's holder looks up its four views once, and bind fills them
 * from whichever model fields match the item's list category.
 */
package com.obtara.easylive.live.sendgift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsg;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsgItemModel;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;

/**
 * 神秘宝箱弹窗礼物列表adapter
 */
public class ELMysteryBoxAdapter extends RecyclerView.Adapter<ELMysteryBoxAdapter.InnerViewHolder> {
    /**
     * Holds the list passed to setData itself rather than a copy; it starts empty so the count is
     * 0 before any data arrives.
     */
    private ArrayList<ELMysteryBoxMsgItemModel> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with the parent so it gets the parent's layout params, but not attached,
        // because RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.el_mystery_box_item_layout, parent, false);
        return new InnerViewHolder(view);
    }

    public void setData(ELMysteryBoxMsg model, ArrayList<ELMysteryBoxMsgItemModel> list) {
        // Stores the caller's list as it is and redraws every cell.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 items.
        return ValidateUtils.isEmptyList(items) ? 0 : items.size();
    }

    protected static class InnerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView giftImage;
        private final TextView countText;
        private final TextView nameText;
        private final TextView descText;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);

            // The views are found once per holder and reused whenever RecyclerView recycles the
            // holder for another position.
            giftImage = itemView.findViewById(R.id.el_mystery_box_item_gift_iv);
            countText = itemView.findViewById(R.id.el_mystery_box_item_count_tv);
            nameText = itemView.findViewById(R.id.el_mystery_box_item_name_tv);
            descText = itemView.findViewById(R.id.el_mystery_box_item_desc_tv);
        }

        private void bind(ELMysteryBoxMsgItemModel model) {
            // The list category is copied onto each item by the dialog before binding. Categories
            // 101, 103 and 104 read the image from getUrl and 102 from getImg_url, and all four
            // clear the description. Bag gifts (categories 2 and 5) use imgUrl and giftNum, and
            // show coins in the description.
            switch (model.getListCategory()) {
                case 101:
                case 103:
                case 104:
                    ELImageManager.loadJpgImage(giftImage.getContext(), giftImage, model.getUrl());
                    // Formats num into the count string; the bag branch below uses giftNum
                    // instead.
                    countText.setText(countText.getResources().getString(R.string.el_mystery_box_dialog_count, model.getNum()));
                    descText.setText("");
                    break;
                case 102:
                    ELImageManager.loadJpgImage(giftImage.getContext(), giftImage, model.getImg_url());
                    countText.setText(countText.getResources().getString(R.string.el_mystery_box_dialog_count, model.getNum()));
                    descText.setText("");
                    break;
                case 2:
                case 5:
                    ELImageManager.loadJpgImage(giftImage.getContext(), giftImage, model.getImgUrl());
                    countText.setText(countText.getResources().getString(R.string.el_mystery_box_dialog_count, model.getGiftNum()));
                    descText.setText(descText.getResources().getString(R.string.el_mystery_box_dialog_desc, model.getCoins()));
                    break;
            }
            // The name is set for every item; an item whose category matches no case has only its
            // name updated.
            nameText.setText(model.getName());
        }

    }

}
