/*
 * Declares the six view fields and three bindable variables of the angel rank row; the setters are
 * abstract and ElLiveRoomAngelItemBindingImpl supplies them. Each getter returns its field as last
 * stored, which is null before any set.
 */
package com.tortavio.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obtara.easylive.live.adapter.LiveAngelAdapter.AngelClickListener;
import com.obtara.easylive.model.AnchorGuard;

public abstract class ElLiveRoomAngelItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView elAngelItemRankIv;
    @NonNull
    public final TextView elAngelItemRankTv;
    @NonNull
    public final ImageView angelItemUserProfilePhotoIv;
    @NonNull
    public final TextView elLiveRoomAngelItemUserNicknameTv;
    @NonNull
    public final ImageView liveRoomAngelItemAngelTypeIv;
    @NonNull
    public final TextView elAngelItemContributionTv;

    /**
     * The implementation reads this to fill the photo and nickname and to supply the user id on
     * click.
     */
    @Bindable
    protected AnchorGuard mAnchorGuard;
    /**
     * The implementation passes this to the type icon's setImageDrawable, so null clears the icon.
     */
    @Bindable
    protected Drawable mAngelLevelRes;
    /**
     * Used together with mAnchorGuard to build the root click handler; the handler is cleared
     * while either one is null.
     */
    @Bindable
    protected AngelClickListener mListener;

    /**
     * The views arrive already resolved, so this class does no lookup; _localFieldCount goes to
     * ViewDataBinding, and the implementation passes 0.
     */
    protected ElLiveRoomAngelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView elAngelItemRankIv, TextView elAngelItemRankTv, ImageView angelItemUserProfilePhotoIv, TextView elLiveRoomAngelItemUserNicknameTv, ImageView liveRoomAngelItemAngelTypeIv, TextView elAngelItemContributionTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.elAngelItemRankIv = elAngelItemRankIv;
        this.elAngelItemRankTv = elAngelItemRankTv;
        this.angelItemUserProfilePhotoIv = angelItemUserProfilePhotoIv;
        this.elLiveRoomAngelItemUserNicknameTv = elLiveRoomAngelItemUserNicknameTv;
        this.liveRoomAngelItemAngelTypeIv = liveRoomAngelItemAngelTypeIv;
        this.elAngelItemContributionTv = elAngelItemContributionTv;
    }

    /**
     * Implementations must store into mAnchorGuard, because getAnchorGuard and the binding pass
     * read that field.
     */
    public abstract void setAnchorGuard(@Nullable AnchorGuard anchorGuard);

    @Nullable
    public AnchorGuard getAnchorGuard() {
        return mAnchorGuard;
    }

    public abstract void setAngelLevelRes(@Nullable Drawable angelLevelRes);

    @Nullable
    public Drawable getAngelLevelRes() {
        return mAngelLevelRes;
    }

    public abstract void setListener(@Nullable AngelClickListener listener);

    @Nullable
    public AngelClickListener getListener() {
        return mListener;
    }
}
