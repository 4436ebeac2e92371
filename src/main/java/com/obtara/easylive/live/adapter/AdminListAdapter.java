/*
 * Shows the room's admin list through RefreshAdapter as one header row with the admin count
 * against a limit, followed by one row per user. setData stores the list and limit and redraws
 * every row. Adapter position 0 is the header, so each user row reads users at its position minus
 * one. Tapping a row's button sends that user and their list index to the registered
 * OnItemActionListener, and removeAt can then drop that same index.
 */
package com.obtara.easylive.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class AdminListAdapter extends RefreshAdapter {
    /**
     * Read by both holders; when null or empty the adapter shows no rows at all, header included.
     */
    private List<SimpleUserInfo> users;
    /**
     * Only used to build the header text; nothing here limits how many users the list may hold.
     */
    private int maxAdmins;
    private OnItemActionListener actionListener;

    public AdminListAdapter(Context context) {
        super(context);
    }

    public void setOnItemActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getDataViewType(int position) {
        // Position 0 is the header (type 0) and every later position is a user row (type 2),
        // matching the two types onCreateDataViewHolder inflates.
        if (position == 0) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public int getDataCount() {
        // An empty list hides the header too; otherwise one extra row is added for the header,
        // e.g. 3 users give 4 rows.
        if (ValidateUtils.isEmptyList(users)) {
            return 0;
        }
        return users.size() + 1;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // User rows are offset by the header, so adapter position 1 binds users.get(0).
        if (holder.getItemViewType() == 2) {
            ((AdminViewHolder) holder).bind(users.get(position - 1));
        } else if (holder.getItemViewType() == 0) {
            ((HeaderViewHolder) holder).updateCount();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2) {
            // Inflating with a null parent means the root layout params come from neither the
            // RecyclerView nor the item layout's parent; any other view type falls through to
            // return null.
            View view = LayoutInflater.from(context).inflate(R.layout.el_liverom_admin_item, null);
            return new AdminViewHolder(view);
        } else if (i == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.el_liverom_admin_header_item, null);
            return new HeaderViewHolder(view);
        }
        return null;
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView hintView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            hintView = (TextView) itemView.findViewById(R.id.el_admin_head_tv);
        }

        /**
         * The size is read at bind time, so after removeAt and its refresh the header count drops
         * as well; e.g. 3 users with a limit of 5 show 3/5 after the fixed prefix.
         */
        private void updateCount() {
            int curr = users.size();
            int max = maxAdmins;
            String text = "已设置管理员" + curr + "/" + max;
            hintView.setText(text);
        }
    }

    class AdminViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ELCommonHeadView headIcon;
        private final TextView nameView;
        private final ImageView levelIcon;
        private final TextView followButton;
        private SimpleUserInfo user;

        public AdminViewHolder(View itemView) {
            super(itemView);
            headIcon = (ELCommonHeadView) itemView.findViewById(R.id.user_icon);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            levelIcon = (ImageView) itemView.findViewById(R.id.user_level_icon);
            followButton = (TextView) itemView.findViewById(R.id.button_follow);

            followButton.setOnClickListener(this);
        }

        /**
         * The button label is set before the null check, so every bind resets it; a null entry
         * clears user, and the name, level and photo keep what the previous bind left.
         */
        private void bind(SimpleUserInfo info) {
            followButton.setText(R.string.el_admin_cancel);
            this.user = info;
            if (ValidateUtils.isNull(info)) {
                return;
            }
            levelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(info.getUserLevel()));
            ChatSpanHelper.appendSpanText(context, nameView, info.getNickName(), 100);
            headIcon.setHeadPhotoWithoutDecor(info.getHeadPhoto(), "_100_100.jpg");
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The listener gets the list index, which is the adapter position minus one for the
            // header, so the value can be passed straight to removeAt.
            if (v.getId() == R.id.button_follow) {
                if (actionListener != null) {
                    actionListener.onItemAction(user, getAdapterPosition() - 1);
                }
            }
            // Tracking runs on every click, whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public boolean isEmpty() {
        if (users == null || users.size() == 0) {
            return true;
        }
        return false;
    }

    public void removeAt(int position) {
        // A null list and any index below 0 or at or past the size are ignored; a valid removal
        // changes the list passed to setData and redraws every row, including the header count.
        if (users != null && position < users.size() && position > -1) {
            users.remove(position);
            notifyDataSetChanged();
        }
    }

    //被点击的事件回调接口
    public interface OnItemActionListener {
        /**
         * position is the index into the users list, already adjusted for the header row.
         */
        void onItemAction(SimpleUserInfo user, int position);
    }

    public void setData(List<SimpleUserInfo> users, int maxAdmins) {
        // The list is kept by reference, so removeAt later removes entries from the caller's list.
        this.users = users;
        this.maxAdmins = maxAdmins;
        notifyDataSetChanged();
    }
}
