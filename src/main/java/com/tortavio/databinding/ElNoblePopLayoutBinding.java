/*
 * Binds the noble tab: a list of nobles, an empty-state layout, and a bottom bar for the current
 * user that is either a not-opened variant with a buy text or an opened variant with avatar,
 * nickname, period and a privilege-or-renewal text. Callers reach the list, the empty layout, both
 * bar variants, the period text and the privilege text through public fields to fill them or
 * toggle them. The buy text, avatar, nickname and shop text are private, so callers change them
 * only through the three setters, which write to the views at once.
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
import com.obtara.easylive.model.SimpleUserInfo;
import com.tortavio.R;

/**
 * The noble tab: the room's nobles, the empty state and the current user's noble bar (buy or shop).
 */
public class ElNoblePopLayoutBinding extends ViewDataBinding {
    /**
     * Public so the caller can attach an adapter and switch between this list and the empty
     * layout.
     */
    @NonNull
    public final RecyclerView liveNobleRv;
    @NonNull
    public final RelativeLayout liveEmptyNobleRl;
    /**
     * The two bottom bars are both public so callers can decide which one to show; this binding
     * never changes their visibility.
     */
    @NonNull
    public final RelativeLayout elNoblePopBottomNotOpened;
    /**
     * Private: only setClickBuyNobleListener gives it a handler.
     */
    @NonNull
    private final TextView elNoblePopBottomBuyTv;
    @NonNull
    public final RelativeLayout elNoblePopBottomOpened;
    @NonNull
    private final ImageView elNoblePopBottomUserProfilePhotoIv;
    @NonNull
    private final TextView elNoblePopBottomUserNicknameGenderTv;
    @NonNull
    public final TextView elNoblePopBottomPeriodTv;
    /**
     * Public for its text, yet it also gets the buy listener from setClickBuyNobleListener.
     */
    @NonNull
    public final TextView elNoblePopBottomPrivilegeOrRenewalTv;
    /**
     * Private: only setClickNobleShopListener gives it a handler.
     */
    @NonNull
    private final TextView elNoblePopBottomNobleShopTopTv;
    private View.OnClickListener clickBuyNobleListener;
    private View.OnClickListener clickNobleShopListener;
    private SimpleUserInfo simpleUserInfo;

    public ElNoblePopLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten views are looked up once by id. The field count of 0 means no observable fields are
        // watched, so onFieldChange has nothing to handle; setRootTag lets
        // DataBindingUtil.getBinding return this binding from the root.
        super(bindingComponent, root, 0);
        this.liveNobleRv = root.findViewById(R.id.live_noble_rv);
        this.liveEmptyNobleRl = root.findViewById(R.id.live_empty_noble_rl);
        this.elNoblePopBottomNotOpened = root.findViewById(R.id.el_noble_pop_bottom_not_opened);
        this.elNoblePopBottomBuyTv = root.findViewById(R.id.el_noble_pop_bottom_buy_tv);
        this.elNoblePopBottomOpened = root.findViewById(R.id.el_noble_pop_bottom_opened);
        this.elNoblePopBottomUserProfilePhotoIv = root.findViewById(R.id.el_noble_pop_bottom_user_profile_photo_iv);
        this.elNoblePopBottomUserNicknameGenderTv = root.findViewById(R.id.el_noble_pop_bottom_user_nickname_gender_tv);
        this.elNoblePopBottomPeriodTv = root.findViewById(R.id.el_noble_pop_bottom_period_tv);
        this.elNoblePopBottomPrivilegeOrRenewalTv = root.findViewById(R.id.el_noble_pop_bottom_privilege_or_renewal_tv);
        this.elNoblePopBottomNobleShopTopTv = root.findViewById(R.id.el_noble_pop_bottom_noble_shop_top_tv);
        setRootTag(root);
    }

    @NonNull
    public static ElNoblePopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so it takes the parent's layout params; it is added only when
        // attachToParent is true and parent is non-null, otherwise the caller must add getRoot().
        View root = inflater.inflate(R.layout.el_noble_pop_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ElNoblePopLayoutBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public void setClickBuyNobleListener(@Nullable View.OnClickListener clickBuyNobleListener) {
        this.clickBuyNobleListener = clickBuyNobleListener;
        // One listener serves two views: the buy text in the not-opened bar and the
        // privilege-or-renewal text in the opened bar, so both lead to the same handler whichever
        // bar is showing. Passing null removes the action from both.
        elNoblePopBottomBuyTv.setOnClickListener(clickBuyNobleListener);
        elNoblePopBottomPrivilegeOrRenewalTv.setOnClickListener(clickBuyNobleListener);
    }

    public void setClickNobleShopListener(@Nullable View.OnClickListener clickNobleShopListener) {
        this.clickNobleShopListener = clickNobleShopListener;
        // Only the shop text gets this listener; it is independent of the buy listener, so setting
        // one never replaces the other.
        elNoblePopBottomNobleShopTopTv.setOnClickListener(clickNobleShopListener);
    }

    public void setSimpleUserInfo(@Nullable SimpleUserInfo simpleUserInfo) {
        this.simpleUserInfo = simpleUserInfo;
        // A null user changes nothing, so the last nickname and avatar stay on the opened bar. The
        // period and privilege texts are not touched here; callers set them through their public
        // fields.
        if (simpleUserInfo != null) {
            elNoblePopBottomUserNicknameGenderTv.setText(simpleUserInfo.getNickName());
            loadHead(elNoblePopBottomUserProfilePhotoIv, simpleUserInfo.getHeadPhoto());
        }
    }

    private static void loadHead(ImageView view, String headPhoto) {
        if (view != null) {
            // Glide.with(view) ties the load to the lifecycle of the view's host, and into(view)
            // cancels any earlier request still pending on that ImageView before starting this
            // one.
            Glide.with(view).load(headPhoto).into(view);
        }
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because the setters write straight to the views and leave nothing for
        // executeBindings.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id; data arrives only through the typed setters and the public
        // fields.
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
