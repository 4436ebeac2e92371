/*
 * Lists room users who were handled by someone, each row showing the user, who handled them and
 * when, plus one action button. setData supplies the list and a mode; bind reads the mode to pick
 * the button label, and each click passes the same mode back to the listener. There is no header,
 * so adapter positions index the list directly. removeAt drops an entry by that index and redraws.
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
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.RoomOtherUserInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class AdminOtherListAdapter extends RefreshAdapter {
    private List<RoomOtherUserInfo> users;
    /**
     * Shared by every row: 1, 2 and 3 each select a button label, any other value keeps the
     * default; it is also sent to the listener on each click.
     */
    private int mode;
    private OnItemActionListener actionListener;

    public AdminOtherListAdapter(Context context) {
        super(context);
    }

    public void setOnItemActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }


    @Override
    public int getDataCount() {
        // A null or empty list gives no rows; otherwise there is one row per entry with no header
        // offset.
        if (ValidateUtils.isEmptyList(users)) {
            return 0;
        }
        return users.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OtherUserViewHolder) holder).bind(users.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        // Only view type 2 builds a row; any other type returns null.
        if (i == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.el_liverom_admin_other_item, null);
            return new OtherUserViewHolder(view);
        }
        return null;
    }


    class OtherUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ELCommonHeadView headIcon;
        private final TextView nameView;
        private final ImageView levelIcon;
        private final TextView timeView;
        private final TextView handleButton;
        private SimpleUserInfo user;

        public OtherUserViewHolder(View itemView) {
            super(itemView);
            headIcon = (ELCommonHeadView) itemView.findViewById(R.id.el_admin_other_head);
            nameView = (TextView) itemView.findViewById(R.id.el_admin_other_name);
            levelIcon = (ImageView) itemView.findViewById(R.id.el_admin_other_level_icon);
            timeView = (TextView) itemView.findViewById(R.id.el_admin_other_time);
            handleButton = (TextView) itemView.findViewById(R.id.el_admin_other_handle);

            handleButton.setOnClickListener(this);
        }

        private void bind(RoomOtherUserInfo info) {
            // Default label, kept when mode is not 1, 2 or 3.
            String btnText = AppResources.getString(R.string.el_admin_action_sheet_cancel);
            switch (mode) {
                case 1:             //禁言
                    btnText = AppResources.getString(R.string.el_nospeak_cancel);
                    break;
                // Cases 2 and 3 fall through to share one label, e.g. mode 3 shows
                // el_outroom_black_cancel.
                case 2:
                case 3:             //踢  /黑名单
                    btnText = AppResources.getString(R.string.el_outroom_black_cancel);
                    break;
            }
            handleButton.setText(btnText);

            // The user is cached for clicks before the null check, so a row without a user reports
            // null when tapped, while its name, level and photo keep the previous bind's content.
            user = info.getUser();
            if (ValidateUtils.isNull(user)) {
                return;
            }

            levelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(user.getUserLevel()));
            ChatSpanHelper.appendSpanText(context, nameView, user.getNickName(), 100);
            headIcon.setHeadPhotoWithoutDecor(user.getHeadPhoto(), "_100_100.jpg");

            // The line under the name is the handler's nickname, a fixed separator and the
            // handling time formatted to minutes by DateUtils; getOperationInfo is read without a
            // null check, so any entry whose user is present must also carry operation info.
            StringBuilder builder = new StringBuilder(info.getOperationInfo().getNickname())
                    .append(" 处理 ")
                    .append(DateUtils.formatDateMinute(info.getOperationInfo().getTime()));
            timeView.setText(builder.toString());


        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.el_admin_other_handle) {
                if (actionListener != null) {
                    // The adapter position is passed unchanged because no row comes before the
                    // entries, and the current mode goes along so the listener knows which kind of
                    // row was tapped.
                    actionListener.onItemAction(user, getAdapterPosition(), mode);
                }
            }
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
        // Indexes outside 0 to size minus 1, or a null list, do nothing; a removal shifts later
        // entries down by one and redraws all rows.
        if (users != null && position < users.size() && position > -1) {
            users.remove(position);
            notifyDataSetChanged();
        }
    }

    //被点击的事件回调接口
    public interface OnItemActionListener {
        /**
         * position is the list index; mode is the value last given to setData.
         */
        void onItemAction(SimpleUserInfo user, int position, int mode);
    }

    public void setData(List<RoomOtherUserInfo> users, int mode) {
        // Changing only the mode also goes through here, and the full refresh rebinds every row so
        // its label matches the new mode.
        this.users = users;
        this.mode = mode;
        notifyDataSetChanged();
    }
}
