/*
 * RefreshAdapter that lists users as rows, each with a head photo, a level icon and a name line
 * with badges. Tapping a row opens that user's personal page. Rows come from an internal list
 * filled by setUsers or addUsers. Each bind stores the row position as the root view's tag, and
 * the click listener made once per view holder reads that tag to find the user.
 */
package com.obtara.easylive.pages.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalPageAngelAdapter extends RefreshAdapter {
    /**
     * Owned list: setUsers copies elements into it and addUsers appends to it.
     */
    private ArrayList<BaseUserInfo> users = new ArrayList<>();
    private final Context context;

    public PersonalPageAngelAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // Each item id is the user id of the entry at that position.
        return users.get(position).getUserId();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseUserInfo baseUserInfo = users.get(position);
        AngelViewHolder viewHolder = (AngelViewHolder) holder;
        // Loads the head photo without decoration, passing the size suffix string.
        viewHolder.headView.setHeadPhotoWithoutDecor(baseUserInfo.getHeadPhoto(), "_200_200.jpg");
        viewHolder.levelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(baseUserInfo.getUserLevel()));
        LevelIconHelper.setLevelTextWithBadges(context, viewHolder.angelLevelText, baseUserInfo.getAngellevel(), baseUserInfo.getGender(), baseUserInfo.getNickName());
        // The position is saved here and read back by the click listener, so a rebound holder
        // always opens its current user.
        viewHolder.rootLayout.setTag(position);
    }

    @Override
    public int getDataViewType(int index) {
        // Only one data view type, so every row uses AngelViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        AngelViewHolder viewHolder = new AngelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_alganel, parent, false));
        // The listener is set once per holder rather than on each bind, and it depends on the tag
        // written in onBindDataViewHolder.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // context is cast to Activity, so the adapter must be built with an Activity
                // context for taps to open a page.
                SchemeRouter.openPersonal((Activity) context, users.get((Integer) v.getTag()).getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return viewHolder;
    }

    @Override
    public int getDataCount() {
        // Returns 0 for an empty list, otherwise the list size.
        return ValidateUtils.isNotEmptyList(getUsers()) ? getUsers().size() : 0;
    }

    public void addUsers(List<BaseUserInfo> tempList) {
        if (users == null) {
            users = new ArrayList<>();
        }
        // Appends after the current rows, then redraws the whole list.
        users.addAll(tempList);
        notifyDataSetChanged();
    }

    public List<BaseUserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<BaseUserInfo> users) {
        // A null argument is ignored and the current rows are kept; a non-null list replaces them.
        if (users != null) {
            this.users.clear();
            this.users.addAll(users);
            notifyDataSetChanged();
        }
    }

    public static class AngelViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rootLayout;
        private final ELCommonHeadView headView;
        private final ImageView levelIcon;
        private final TextView angelLevelText;

        public AngelViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_header_angel);
            headView = (ELCommonHeadView) itemView.findViewById(R.id.iv_item_ill_header);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_item_ill_level_bg);
            angelLevelText = (TextView) itemView.findViewById(R.id.tv_item_ill_level_num);
        }
    }
}
