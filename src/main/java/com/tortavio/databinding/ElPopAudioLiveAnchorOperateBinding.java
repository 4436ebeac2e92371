/*
 * Declares the anchor operate popup binding: five views passed in by a subclass, and four bindable
 * values: the user, an OperateListener, a mute flag and the mute button's text. The setters are
 * abstract, so the subclass decides how a change marks bindings dirty. The getters just return the
 * protected fields.
 */
package com.tortavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obtara.easylive.live.view.AudioLiveAnchorOperatePopupWindow.OperateListener;
import com.obtara.easylive.model.mc.MCUser;
import java.lang.String;

public abstract class ElPopAudioLiveAnchorOperateBinding extends ViewDataBinding {
    @NonNull
    public final ImageView audioLiveAnchorHeadIv;
    @NonNull
    public final TextView audioLiveAnchorNameTv;
    @NonNull
    public final TextView audioLiveInfoTv;
    @NonNull
    public final TextView audioLiveMuteTv;
    @NonNull
    public final TextView audioLiveLeaveTv;

    @Bindable
    protected MCUser mUser;
    @Bindable
    protected OperateListener mListener;
    @Bindable
    protected boolean mIsMute;
    @Bindable
    protected String mMuteButtonText;

    /**
     * Stores view references the subclass has already found; the argument order must match the
     * order in which the subclass passes them.
     */
    protected ElPopAudioLiveAnchorOperateBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView audioLiveAnchorHeadIv, TextView audioLiveAnchorNameTv, TextView audioLiveInfoTv, TextView audioLiveMuteTv, TextView audioLiveLeaveTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioLiveAnchorHeadIv = audioLiveAnchorHeadIv;
        this.audioLiveAnchorNameTv = audioLiveAnchorNameTv;
        this.audioLiveInfoTv = audioLiveInfoTv;
        this.audioLiveMuteTv = audioLiveMuteTv;
        this.audioLiveLeaveTv = audioLiveLeaveTv;
    }

    /**
     * getUser returns mUser, so an implementation that does not assign mUser leaves the getter
     * returning the old value.
     */
    public abstract void setUser(@Nullable MCUser user);

    @Nullable
    public MCUser getUser() {
        return mUser;
    }

    public abstract void setListener(@Nullable OperateListener listener);

    @Nullable
    public OperateListener getListener() {
        return mListener;
    }

    public abstract void setIsMute(boolean isMute);

    /**
     * Returns false until a subclass stores a value.
     */
    public boolean getIsMute() {
        return mIsMute;
    }

    public abstract void setMuteButtonText(@Nullable String muteButtonText);

    @Nullable
    public String getMuteButtonText() {
        return mMuteButtonText;
    }
}
