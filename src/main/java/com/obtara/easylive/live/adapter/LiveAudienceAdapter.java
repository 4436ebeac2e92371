/*
 * Shows a live room's audience as avatars with a value badge. When the hosting LiveBaseActivity
 * reports interaction enabled, each badge shows the viewer's rank. Otherwise the badge shows the
 * viewer's coins, shortened by formatCoins, on a background that differs for the top three, and it
 * hides when the viewer spent nothing. A tap reports the holder's current adapter position to
 * AudienceClickListener. The adapter reads the given collection directly, so changes to it appear
 * after a notify.
 */
package com.obtara.easylive.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.view.AudienceItemView;
import com.obtara.easylive.model.personal.ContributionUserInfo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

/**
 * @ClassName: LiveAudienceAdapter
 * @Description: 直播间观众列表信息
 */
public class LiveAudienceAdapter extends RecyclerView.Adapter<AudienceItemView> {

    /**
     * Any Collection works, and items are reached in iteration order, so a position means the n-th
     * element of that order. It must not be null, since getItemCount reads its size.
     */
    private Collection<ContributionUserInfo> audience;
    private AudienceClickListener clickListener;
    private Context context;

    public LiveAudienceAdapter(Context context, Collection<ContributionUserInfo> audience) {
        this.context = context;
        this.audience = audience;
    }

    /**
     * 是否处于直播间
     */
    private boolean isInLiveRoom() {
        // Only a LiveBaseActivity context can report the room state; any other context counts as
        // outside a room.
        if (context != null && context instanceof LiveBaseActivity) {
            return ((LiveBaseActivity) context).isInteractionEnabled();
        }
        return false;
    }

    /**
     * 数字不小于10000时以万为单位显示一位小数，不小于1000000时只显示整数部分
     */
    public String formatCoins(String coins) {
        // Examples: "9999" stays "9999"; "12345" is 1.2345 in units of 10000 and truncates to
        // "1.2w"; "1234567" is 123.4567 and truncates to "123w". Dividing by 10000 always gives an
        // exact result, so divide needs no scale. A string that is not a number throws
        // NumberFormatException in this constructor.
        BigDecimal amount = new BigDecimal(coins);
        BigDecimal tenThousand = new BigDecimal("10000");
        BigDecimal oneMillion = new BigDecimal("1000000");

        if (amount.compareTo(tenThousand) >= 0) {
            if (amount.compareTo(oneMillion) >= 0) {
                return amount.divide(tenThousand).setScale(0, BigDecimal.ROUND_DOWN).toString() + "w";
            } else {
                return amount.divide(tenThousand).setScale(1, BigDecimal.ROUND_DOWN).toString() + "w";
            }
        }
        return coins;
    }

    @Override
    public void onBindViewHolder(AudienceItemView holder, int position) {
        Iterator<ContributionUserInfo> iterator = audience.iterator();
        // Positions past the collection size bind nothing and leave the holder as it was.
        if (audience.size() > position) {
            for (int i = 0; i < position; i++) {
                iterator.next();
            }
            ContributionUserInfo info = iterator.next();
            if (info != null) {
                holder.avatarView.setHeadPhotoWithBorder(info.getHeadPhoto(), info.getHeadphotoborder(), "_100_100.jpg");
                holder.valueText.setVisibility(View.VISIBLE);
                // getAdapterPosition is read at tap time, so the reported position is the item's
                // place when tapped, even if items moved after this bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onAudienceClick(holder.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // In an interactive room every badge shows the rank text with the first-place
                // background; position 0 formats rank 1.
                if (isInLiveRoom()) {
                    holder.valueLayout.setVisibility(View.VISIBLE);  //头像上的gif和排名数字
                    holder.valueText.setBackgroundResource(R.drawable.el_live_room_first_class_top_1_bg);
                    holder.valueText.setText(context.getResources().getString(R.string.el_live_rank_word, position + 1));
                } else {
                    // Outside a room the badge area shows only for viewers with positive coins.
                    // With zero coins the text keeps what an earlier bind set, but its layout is
                    // hidden.
                    if (info.getCostcoins() > 0) {
                        holder.valueLayout.setVisibility(View.VISIBLE);  //头像上的gif和排名数字
                    } else {
                        holder.valueLayout.setVisibility(View.GONE);  //头像上的gif和排名数字
                    }
                    //前三名使用不同背景
                    switch (position) {
                        case 0: {
                            if (info.getCostcoins() > 0) {
                                holder.valueText.setBackgroundResource(R.drawable.el_live_room_first_class_top_1_bg);
                                holder.valueText.setText(String.valueOf(formatCoins(String.valueOf(info.getCostcoins()))));
                            }
                            break;
                        }
                        case 1: {
                            if (info.getCostcoins() > 0) {
                                holder.valueText.setBackgroundResource(R.drawable.el_live_room_first_class_top_2_bg);
                                holder.valueText.setText(String.valueOf(formatCoins(String.valueOf(info.getCostcoins()))));
                            }
                            break;
                        }
                        case 2: {
                            if (info.getCostcoins() > 0) {
                                holder.valueText.setBackgroundResource(R.drawable.el_live_room_first_class_top_3_bg);
                                holder.valueText.setText(String.valueOf(formatCoins(String.valueOf(info.getCostcoins()))));
                            }
                            break;
                        }
                        default: {
                            if (info.getCostcoins() > 0) {
                                holder.valueText.setBackgroundResource(R.drawable.el_live_room_first_class_normal_bg);
                                holder.valueText.setText(String.valueOf(formatCoins(String.valueOf(info.getCostcoins()))));
                            }
                            break;
                        }
                    }
                }
            } else {
                // A null entry hides both badge views.
                holder.valueLayout.setVisibility(View.GONE);  //头像上的gif和排名数字
                holder.valueText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public AudienceItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_live_room_audience_item_f, parent, false);
        return new AudienceItemView(itemView);
    }

    public void setClickListener(AudienceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return audience.size();
    }

    public interface AudienceClickListener {
        void onAudienceClick(int position);
    }
}
