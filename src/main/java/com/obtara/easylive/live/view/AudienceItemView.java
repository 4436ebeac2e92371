/*
 * Caches the views of an audience avatar row in public fields, looked up once when the holder is
 * created, so an adapter can set the avatar and value text without searching the view tree again.
 */
package com.obtara.easylive.live.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;

/**
 * Description: 直播间观众头像的viewHolder
 */

public class AudienceItemView extends RecyclerView.ViewHolder {
    public ELCommonHeadView avatarView;
    public View valueLayout;
    public TextView valueText;
    public AudienceItemView(View itemView) {
        super(itemView);
        avatarView = (ELCommonHeadView) itemView.findViewById(R.id.el_live_room_audience_item_avatar_chv);
        valueLayout = itemView.findViewById(R.id.el_live_room_audience_item_value_fl);
        valueText = (TextView) itemView.findViewById(R.id.el_live_room_audience_item_value_tv);
    }
}
