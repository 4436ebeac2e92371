/*
 * Shows one row of a mystery box's contents. The constructors inflate the item layout and cache
 * its image, count, name and description views, and bindItem fills them from an
 * ELMysteryBoxMsgItemModel.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.obtara.easylive.live.websocket.model.ELMysteryBoxMsgItemModel;
import com.obtara.easylive.net.manager.ELImageManager;

/**
 * 宝箱详情item
 */
public class ELMysteryBoxItemView extends ConstraintLayout {
    private ImageView giftImage;
    private TextView countText, nameText, descText;

    public ELMysteryBoxItemView(Context context) {
        this(context, null);
    }

    public ELMysteryBoxItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELMysteryBoxItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflating with this as the root attaches the item layout's children here, so the
        // findViewById calls below succeed.
        LayoutInflater.from(context).inflate(R.layout.el_mystery_box_item_layout, this);
        giftImage = findViewById(R.id.el_mystery_box_item_gift_iv);
        countText = findViewById(R.id.el_mystery_box_item_count_tv);
        nameText = findViewById(R.id.el_mystery_box_item_name_tv);
        descText = findViewById(R.id.el_mystery_box_item_desc_tv);
    }

    public void bindItem(ELMysteryBoxMsgItemModel item){
        // Each category reads its image and count through a different getter, and only the bag
        // gifts (categories 2 and 5) show a coin description. Any other category keeps the image,
        // count and description from the previous bind, since only the name is set below.
        switch (item.getListCategory()){
            case 103:
            case 104:
            case 101:
                ELImageManager.loadJpgImage(giftImage.getContext(), giftImage, item.getUrl());
                // The count is formatted into a string resource; the description is cleared so a
                // reused view shows no coin text from an earlier gift row.
                countText.setText(countText.getResources().getString(R.string.el_mystery_box_dialog_count, item.getNum()));
                descText.setText("");
                break;
            case 102:
                // Category 102 differs from the first branch only in reading getImg_url; count and
                // the cleared description are handled the same way.
                ELImageManager.loadJpgImage(giftImage.getContext(), giftImage, item.getImg_url());
                countText.setText(countText.getResources().getString(R.string.el_mystery_box_dialog_count, item.getNum()));
                descText.setText("");
                break;
            case 2:
            case 5:
                ELImageManager.loadJpgImage(giftImage.getContext(), giftImage, item.getImgUrl());
                // Unlike the other branches, the count comes from getGiftNum and the coins fill
                // the description resource.
                countText.setText(countText.getResources().getString(R.string.el_mystery_box_dialog_count, item.getGiftNum()));
                descText.setText(descText.getResources().getString(R.string.el_mystery_box_dialog_desc, item.getCoins()));
                break;
        }

        // Runs for every category, including ones no case matches, so the name is always current
        // even when the other fields are not.
        nameText.setText(item.getName());
    }
}
