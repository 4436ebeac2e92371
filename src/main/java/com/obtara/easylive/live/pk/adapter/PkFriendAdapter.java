/*
 * Supplies friend rows for the PK friend list on top of RefreshAdapter, which builds the other
 * view types and maps adapter positions to list indexes. setFriends replaces the adapter's own
 * list and redraws. Each bound row gets its friend, the shared selection listener, an anchor-level
 * icon and a gender icon.
 */
package com.obtara.easylive.live.pk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.databinding.ElItemPkFriendBinding;
import com.obtara.easylive.live.pk.PkFriendDialog;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.PKFriend;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

public class PkFriendAdapter extends RefreshAdapter {

    /**
     * Owned list; setFriends clears and refills it rather than keeping the caller's list.
     */
    private List<PKFriend> friends = new ArrayList<>();

    private final PkFriendDialog.PkFriendListener listener;

    public PkFriendAdapter(Activity ctx, final PkFriendDialog.PkFriendListener listener) {
        super(ctx);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int type) {
        // only type 2 is a friend row; every other type is built by the base adapter
        if (type != 2) {
            return super.onCreateViewHolder(viewGroup, type);
        }
        ElItemPkFriendBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.el_item_pk_friend, null, false);
        return new FriendViewHolder(binding);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (ValidateUtils.isEmptyList(friends)) {
            return;
        }
        // Converts the adapter position into an index into friends; the size check below skips any
        // index past the end of the list.
        final int religsPos = getRealPosition(position);
        FriendViewHolder holder = (FriendViewHolder) viewHolder;
        if (friends.size() > religsPos) {
            holder.binding.setUserInfo(friends.get(religsPos));
            // Each row gets the dialog's listener, so a tap can report its friend without going
            // through the adapter.
            holder.binding.setListener(listener);
            holder.binding.pkFriendUserLevelTv.setImageResource(LevelIconHelper.getAnchorLevelIcon(friends.get(religsPos).getAnchorLevel()));
            // Gender below 2 shows an icon, with 1 picking male and other values such as 0 picking
            // female; 2 or above hides the icon.
            if (friends.get(religsPos).gender < 2) {
                holder.binding.pkFriendUserGenderIv.setVisibility(View.VISIBLE);
                holder.binding.pkFriendUserGenderIv.setImageResource(1 == friends.get(religsPos).gender ?
                        R.drawable.el_icon_male : R.drawable.el_icon_female);
            } else {
                holder.binding.pkFriendUserGenderIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getDataCount() {
        return friends.size();
    }

    public void setFriends(List<PKFriend> friends) {
        // Null clears the list so the rows empty out instead of keeping stale friends.
        if (null == friends) {
            this.friends.clear();
            notifyDataSetChanged();
            return;
        }
        this.friends.clear();
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {
        ElItemPkFriendBinding binding;

        FriendViewHolder(ElItemPkFriendBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
