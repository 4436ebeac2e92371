/*
 * Feeds a list of PK friend entries into a load-more RecyclerView adapter. setFriends replaces the
 * whole list and refreshes the view. Rows are data-bound and built only for view type 2, with
 * other types left to the base class. Binding converts the adapter position to a data index
 * through getDataPosition before reading the list, and getDataCount gives the base class the list
 * size. The listener passed at construction is attached to every bound row.
 */
package com.obtara.easylive.live.pk.friend;

import android.app.Activity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortavio.R;
import com.tortavio.databinding.ElItemPkFriendBinding;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.pk.PkFriendDialog;
import com.obtara.easylive.live.view.refresh.LoadMoreAdapter;
import com.obtara.easylive.model.PKFriend;
import com.obtara.easylive.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PkFriendAdapter extends LoadMoreAdapter {

    /**
     * The adapter owns this list and copies entries into it, so later changes to a caller's list
     * show only after setFriends is called again.
     */
    private List<PKFriend> friends = new ArrayList<>();
    private final PkFriendDialog.PkFriendListener listener;

    public PkFriendAdapter(Activity activity, PkFriendDialog.PkFriendListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setFriends(List<PKFriend> friends) {
        // A null argument empties the list and refreshes instead of failing.
        if (friends == null) {
            this.friends.clear();
            notifyDataSetChanged();
        } else {
            this.friends.clear();
            this.friends.addAll(friends);
            notifyDataSetChanged();
        }
    }

    /**
     * 创建ItemViewHolder。
     */
    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 2 is created by the base class's onCreateViewHolder.
        if (viewType != 2) {
            return super.onCreateViewHolder(parent, viewType);
        }
        return new PkFriendViewHolder(DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_item_pk_friend, null, false));

    }

    /**
     * 把Item的数据填充到ViewHolder里，提供给外部的 RecyclerView 的调用。
     */
    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (ListUtils.isEmpty(friends)) {
            return;
        }

        // The incoming position counts rows of the whole adapter. getDataPosition turns it into an
        // index into friends, and the size check below leaves the row untouched when that index is
        // past the data.
        position = getDataPosition(position);
        PkFriendViewHolder holder = (PkFriendViewHolder) viewHolder;
        if (friends.size() > position) {
            holder.binding.setUserInfo(friends.get(position));
            holder.binding.setListener(listener);
            holder.binding.pkFriendUserLevelTv.setImageResource(LevelIconHelper.getAnchorLevelIcon(friends.get(position).getAnchorLevel()));

            // Gender 1 shows the male icon, 0 or any negative value shows the female icon, and 2
            // or more hides the icon. The explicit GONE is needed because recycled holders keep
            // the visibility from their previous row.
            if (friends.get(position).gender < 2) {
                holder.binding.pkFriendUserGenderIv.setVisibility(View.VISIBLE);
                holder.binding.pkFriendUserGenderIv.setImageResource(
                        (1 == friends.get(position).gender ? R.drawable.el_icon_male : R.drawable.el_icon_female));
            } else {
                holder.binding.pkFriendUserGenderIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getDataCount() {
        return friends.size();
    }

    class PkFriendViewHolder extends RecyclerView.ViewHolder {
        ElItemPkFriendBinding binding;

        PkFriendViewHolder(ElItemPkFriendBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
