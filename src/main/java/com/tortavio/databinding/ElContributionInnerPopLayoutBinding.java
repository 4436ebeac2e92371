/*
 * Holds direct references to the views of one contribution-rank page and fills its bottom bar by
 * hand rather than through binding expressions. Callers inflate it, then pass the send-gift click
 * listener and the current user's info. Each setter writes to the views at once: it sets the
 * nickname and loads the head photo through Glide. Every data-binding hook is a no-op that reports
 * nothing pending, so there is no deferred rebind, and setVariable refuses all variables.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.tortavio.R;

/**
 * One contribution rank period: the list, the empty state and the current user's bar with the send-gift button.
 */
public class ElContributionInnerPopLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout elContributionPopTopRl;
    @NonNull
    public final RecyclerView liveContributionRv;
    @NonNull
    public final RelativeLayout liveEmptyContributionRl;
    @NonNull
    public final TextView liveEmptyContributionTv;
    @NonNull
    public final TextView elContributionPopGiftSupportTv;
    @NonNull
    public final RelativeLayout elContributionPopBottomRl;
    @NonNull
    public final TextView elContributionPopBottomUserContributionRankTv;
    @NonNull
    private final ImageView elContributionPopBottomUserProfilePhotoIv;
    @NonNull
    private final TextView elContributionPopBottomUserNicknameTv;
    @NonNull
    public final TextView elContributionPopBottomDifferenceValueTv;
    @NonNull
    public final TextView elContributionPopBottomSendGiftTv;
    /**
     * Last listener handed to setClickSendGiftListener; the send-gift view holds the same
     * reference as its click handler.
     */
    private View.OnClickListener clickSendGiftListener;
    /**
     * Last info passed to setSelfUserInfo, including null; when null is passed, the views keep
     * what they last showed.
     */
    private ContributionUserInfo selfUserInfo;

    public ElContributionInnerPopLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields are registered, so onFieldChange never has a field to handle.
        super(bindingComponent, root, 0);
        this.elContributionPopTopRl = root.findViewById(R.id.el_contribution_pop_top_rl);
        this.liveContributionRv = root.findViewById(R.id.live_contribution_rv);
        this.liveEmptyContributionRl = root.findViewById(R.id.live_empty_contribution_rl);
        this.liveEmptyContributionTv = root.findViewById(R.id.live_empty_contribution_tv);
        this.elContributionPopGiftSupportTv = root.findViewById(R.id.el_contribution_pop_gift_support_tv);
        this.elContributionPopBottomRl = root.findViewById(R.id.el_contribution_pop_bottom_rl);
        this.elContributionPopBottomUserContributionRankTv = root.findViewById(R.id.el_contribution_pop_bottom_user_contribution_rank_tv);
        this.elContributionPopBottomUserProfilePhotoIv = root.findViewById(R.id.el_contribution_pop_bottom_user_profile_photo_iv);
        this.elContributionPopBottomUserNicknameTv = root.findViewById(R.id.el_contribution_pop_bottom_user_nickname_tv);
        this.elContributionPopBottomDifferenceValueTv = root.findViewById(R.id.el_contribution_pop_bottom_difference_value_tv);
        this.elContributionPopBottomSendGiftTv = root.findViewById(R.id.el_contribution_pop_bottom_send_gift_tv);
        // Tags the root with this binding so the library can find the binding from the view later.
        setRootTag(root);
    }

    @NonNull
    public static ElContributionInnerPopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToRoot false gives the root the parent's layout
        // params without adding it. The root is added below only when attachToParent is true and a
        // parent exists, so a null parent just returns a detached tree.
        View root = inflater.inflate(R.layout.el_contribution_inner_pop_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ElContributionInnerPopLayoutBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public void setClickSendGiftListener(@Nullable View.OnClickListener clickSendGiftListener) {
        this.clickSendGiftListener = clickSendGiftListener;
        // Passing null clears the click handler on the send-gift view.
        elContributionPopBottomSendGiftTv.setOnClickListener(clickSendGiftListener);
    }

    public void setSelfUserInfo(@Nullable ContributionUserInfo selfUserInfo) {
        this.selfUserInfo = selfUserInfo;
        // A null info skips both updates, so the previous nickname and photo stay on screen.
        if (selfUserInfo != null) {
            elContributionPopBottomUserNicknameTv.setText(selfUserInfo.getNickName());
            loadHead(elContributionPopBottomUserProfilePhotoIv, selfUserInfo.getHeadPhoto());
        }
    }

    /**
     * Starts an asynchronous Glide load of the given URL or path into the view, tied to the view's
     * lifecycle; a null view is skipped.
     */
    private static void loadHead(ImageView view, String headPhoto) {
        if (view != null) {
            Glide.with(view).load(headPhoto).into(view);
        }
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Reports no work pending because every view update in this class happens inside the setters.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
