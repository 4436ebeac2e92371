/*
 * Shows user search results as rows with an avatar, a nickname and a display id, and a tap on a
 * row opens that user's profile. The adapter keeps its own copy of the list, which setUserList
 * replaces as a whole. Rows are built only for view type 2; every other type gets null.
 */
package com.obtara.easylive.live.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.R;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.navigation.SchemeRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户结果列表
 */
public class SearchUserAdapter extends RefreshAdapter {
    private final List<SimpleUserInfo> userList = new ArrayList<>();

    public SearchUserAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the given users, so later changes to the caller's list do not show here; null leaves
     * the list empty.
     */
    public void setUserList(List<SimpleUserInfo> users) {
        userList.clear();
        if (users != null) {
            userList.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return userList.size();
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is used directly as the list index. Holders of other kinds, and positions
        // past the end of the list, are left unbound.
        if (holder instanceof UserViewHolder && position < userList.size()) {
            ((UserViewHolder) holder).bind(userList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.el_item_search_user, parent, false));
        }
        return null;
    }

    class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView headView;
        private final TextView nameView;
        private final TextView idView;
        private SimpleUserInfo user;

        UserViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.el_item_search_user_head_iv);
            nameView = itemView.findViewById(R.id.el_item_search_user_name_tv);
            idView = itemView.findViewById(R.id.el_item_search_user_id_tv);
            itemView.setOnClickListener(this);
        }

        void bind(SimpleUserInfo user) {
            this.user = user;
            // The default header drawable is passed as the placeholder, along with the
            // "_100_100.jpg" suffix.
            ELImageManager.loadImageWithPlaceholderAndSuffix(context, headView, user.getHeadPhoto(), R.drawable.el_default_header, "_100_100.jpg");
            nameView.setText(user.getNickName());
            // The display id is what appears on the row, while the tap routes by userId.
            idView.setText(context.getString(R.string.el_search_user_id, user.getUserShowId()));
        }

        @Override
        public void onClick(View v) {
            // user is set on bind, so tapping a row that has never been bound does nothing.
            if (user != null) {
                SchemeRouter.openUserProfile(context, user.userId);
            }
        }
    }
}
