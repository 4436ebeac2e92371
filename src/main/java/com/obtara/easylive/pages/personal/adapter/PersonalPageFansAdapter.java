/*
 * RefreshAdapter that lists ContributionUserInfo entries as rows with a head photo, a level icon
 * and a name with badges. A final entry whose userId is -1 or -2 is drawn as a footer instead of a
 * user row. Both kinds share the item_fans layout, and onBindDataViewHolder shows either the user
 * part or the footer part. Taps open the user's personal page. Long presses report the position to
 * an optional ItemLongClickListener.
 */
package com.obtara.easylive.pages.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.weex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalPageFansAdapter extends RefreshAdapter {
    /**
     * Owned list, which may end with a footer marker entry; that entry still counts in
     * getDataCount.
     */
    private ArrayList<ContributionUserInfo> fans = new ArrayList<>();
    private final Context context;
    /**
     * Optional; a long press is consumed even when this is null.
     */
    private ItemLongClickListener longClickListener;

    public PersonalPageFansAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return fans.get(position).getUserId();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseUserInfo baseUserInfo = fans.get(position);
        final FansViewHolder viewHolder = (FansViewHolder) holder;
        // Switches on the row's view type; getDataViewType yields 0 for a user row and 1 for the
        // footer.
        switch (getItemViewType(position)) {
            case 0:
                viewHolder.rootLayout.setVisibility(View.VISIBLE);
                // Listeners are set again on each bind and capture the position of this bind.
                viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SchemeRouter.openPersonal((Activity) context, fans.get(position).getUserId());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                viewHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onItemLongClick(position);
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
                viewHolder.headView.setHeadPhotoWithoutDecor(baseUserInfo.getHeadPhoto(), "_200_200.jpg");
                // Shows the user-level icon when userLevel is at least twice anchorLevel,
                // otherwise the anchor-level icon; e.g. user 10 with anchor 5 picks the user icon,
                // while user 9 with anchor 5 picks the anchor icon.
                viewHolder.levelIcon.setImageResource(baseUserInfo.getUserLevel() >= baseUserInfo.getAnchorLevel() * 2 ? LevelIconHelper.getUserLevelIcon(baseUserInfo.getUserLevel()) : LevelIconHelper.getAnchorLevelIcon(baseUserInfo.getAnchorLevel()));
                LevelIconHelper.setLevelTextWithBadges(context, viewHolder.nameText, baseUserInfo.getAngellevel(), baseUserInfo.getGender(), baseUserInfo.getNickName());
                // Holders are reused between row kinds, so each kind must reset both parts'
                // visibility.
                viewHolder.footerLayout.setVisibility(View.GONE);
                break;
            case 1:
                // Footer rows hide the user part and bind no data from the entry.
                viewHolder.rootLayout.setVisibility(View.GONE);
                viewHolder.footerLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fans, parent, false);
        FansViewHolder fansViewHolder = new FansViewHolder(view);
        return fansViewHolder;
    }

    @Override
    public int getDataViewType(int position) {
        // Only the last position is checked; a -1 or -2 entry anywhere else is drawn as a normal
        // user row.
        if (position == fans.size() - 1) {
            // the last item with userId -1 or -2 is the footer
            if (fans.get(fans.size() - 1).userId == -1 || fans.get(fans.size() - 1).userId == -2) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getDataCount() {
        // Returns 0 for an empty list, otherwise the list size, with any footer entry included.
        return ValidateUtils.isNotEmptyList(getFans()) ? getFans().size() : 0;
    }

    public void addFans(List<ContributionUserInfo> tempList) {
        if (fans == null) {
            fans = new ArrayList<>();
        }
        // Appends after the current entries; a footer marker that was last before this call is no
        // longer last, so it is then drawn as a user row.
        fans.addAll(tempList);
        notifyDataSetChanged();
    }

    public List<ContributionUserInfo> getFans() {
        return fans;
    }

    public void setFans(List<ContributionUserInfo> fans) {
        // Null is ignored; otherwise the entries are replaced with the elements of the given list.
        if (fans != null) {
            this.fans.clear();
            this.fans.addAll(fans);
            notifyDataSetChanged();
        }
    }

    private static class FansViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rootLayout;
        private final ELCommonHeadView headView;
        private final ImageView levelIcon;
        private final TextView nameText;
        private final LinearLayout footerLayout;

        public FansViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_header_fans);
            headView = (ELCommonHeadView) itemView.findViewById(R.id.iv_item_fans_header);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_item_fans_level_bg);
            nameText = (TextView) itemView.findViewById(R.id.tv_fans_level_num);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    public void setOnItemLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Receives the adapter position of the row that was long-pressed.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }
}
