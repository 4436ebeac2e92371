/*
 * Wraps the contribution rank row as a ViewDataBinding but does no deferred binding. Its setters
 * write straight to the views when called, and the binding hooks report nothing pending and accept
 * no variables. Name and avatar come from setContributionUserInfo, setListener puts the click
 * handler on the row root, and callers fill the public rank and coin views themselves.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bumptech.glide.Glide;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.tortavio.R;

/**
 * A contribution rank row: rank icon or number, avatar, name and coins; a tap opens the profile.
 */
public class ElLiveRoomContributionItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView liveRoomContributionItemRankIv;
    @NonNull
    public final TextView liveRoomContributionItemRankTv;
    @NonNull
    private final ImageView liveRoomContributionItemUserProfilePhotoIv;
    @NonNull
    private final TextView elLiveRoomContributionItemUserNicknameTv;
    @NonNull
    public final TextView elLiveRoomContributionItemUserCoinsTv;
    private ContributionUserInfo contributionUserInfo;
    private View.OnClickListener listener;

    /**
     * Finds the views by id and tags the root, with no invalidateAll, since executeBindings has no
     * work to schedule.
     */
    public ElLiveRoomContributionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.liveRoomContributionItemRankIv = root.findViewById(R.id.live_room_contribution_item_rank_iv);
        this.liveRoomContributionItemRankTv = root.findViewById(R.id.live_room_contribution_item_rank_tv);
        this.liveRoomContributionItemUserProfilePhotoIv = root.findViewById(R.id.live_room_contribution_item_user_profile_photo_iv);
        this.elLiveRoomContributionItemUserNicknameTv = root.findViewById(R.id.el_live_room_contribution_item_user_nickname_tv);
        this.elLiveRoomContributionItemUserCoinsTv = root.findViewById(R.id.el_live_room_contribution_item_user_coins_tv);
        // Records this binding on the root so library lookups such as DataBindingUtil.getBinding
        // can find it.
        setRootTag(root);
    }

    @NonNull
    public static ElLiveRoomContributionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.el_live_room_contribution_item, parent, false);
        // The flag is honoured only with a parent; a null parent just skips the attach.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        // The constructor is called directly instead of going through the library's inflate path.
        return new ElLiveRoomContributionItemBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public void setContributionUserInfo(@Nullable ContributionUserInfo contributionUserInfo) {
        this.contributionUserInfo = contributionUserInfo;
        // A null value is stored, but the views keep the text and image they already show.
        if (contributionUserInfo != null) {
            elLiveRoomContributionItemUserNicknameTv.setText(contributionUserInfo.getNickName());
            loadHead(liveRoomContributionItemUserProfilePhotoIv, contributionUserInfo.getHeadPhoto());
        }
    }

    public void setListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
        // The handler goes on the whole row, and null removes it.
        getRoot().setOnClickListener(listener);
    }

    private static void loadHead(ImageView view, String headPhoto) {
        if (view != null) {
            // Glide.with(view) ties the request to the view's host, and the load targets the same
            // view; a null view skips the load.
            Glide.with(view).load(headPhoto).into(view);
        }
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because the setters write to the views at call time.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns false, so generic setVariable calls change nothing here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
