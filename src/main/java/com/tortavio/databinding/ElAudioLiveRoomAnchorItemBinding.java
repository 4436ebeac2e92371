/*
 * Declares the views of one anchor item in the audio live room, together with two bindable
 * variables: the MCUser to display and a click listener. The setters are abstract, so a subclass
 * decides how a new value is recorded and when the views refresh. The getters only return the last
 * value stored in the protected fields.
 */
package com.tortavio.databinding;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obtara.easylive.live.multiuserlive.view.ELMultiMLWaveView;
import com.obtara.easylive.model.mc.MCUser;

public abstract class ElAudioLiveRoomAnchorItemBinding extends ViewDataBinding {
    @NonNull
    public final ELMultiMLWaveView audioLiveAnchorWaveFl1;
    @NonNull
    public final ELMultiMLWaveView audioLiveAnchorWaveFl2;
    @NonNull
    public final ImageView audioLiveAnchorHeadIv;
    @NonNull
    public final ImageView audioLiveAnchorMuteIv;
    @NonNull
    public final TextView audioLiveAnchorNameTv;
    @NonNull
    public final ImageView audioLiveAnchorHeartBeatingValueIv;
    @NonNull
    public final TextView audioLiveAnchorHeartBeatingValueTv;
    @NonNull
    public final TextView audioLiveAnchorHeartBeatingValueTv1;

    /**
     * Written by the subclass setter; it stays null until a user is set.
     */
    @Bindable
    protected MCUser mMcUser;
    /**
     * Returned by getListener, and it stays null until a listener is stored.
     */
    @Bindable
    protected OnClickListener mListener;

    /**
     * Receives views the subclass has already found and stores them as given; _localFieldCount
     * goes straight to ViewDataBinding.
     */
    protected ElAudioLiveRoomAnchorItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ELMultiMLWaveView audioLiveAnchorWaveFl1, ELMultiMLWaveView audioLiveAnchorWaveFl2, ImageView audioLiveAnchorHeadIv, ImageView audioLiveAnchorMuteIv, TextView audioLiveAnchorNameTv, ImageView audioLiveAnchorHeartBeatingValueIv, TextView audioLiveAnchorHeartBeatingValueTv, TextView audioLiveAnchorHeartBeatingValueTv1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioLiveAnchorWaveFl1 = audioLiveAnchorWaveFl1;
        this.audioLiveAnchorWaveFl2 = audioLiveAnchorWaveFl2;
        this.audioLiveAnchorHeadIv = audioLiveAnchorHeadIv;
        this.audioLiveAnchorMuteIv = audioLiveAnchorMuteIv;
        this.audioLiveAnchorNameTv = audioLiveAnchorNameTv;
        this.audioLiveAnchorHeartBeatingValueIv = audioLiveAnchorHeartBeatingValueIv;
        this.audioLiveAnchorHeartBeatingValueTv = audioLiveAnchorHeartBeatingValueTv;
        this.audioLiveAnchorHeartBeatingValueTv1 = audioLiveAnchorHeartBeatingValueTv1;
    }

    /**
     * Implementations must store the value in mMcUser for getMcUser to return it.
     */
    public abstract void setMcUser(@Nullable MCUser mcUser);

    @Nullable
    public MCUser getMcUser() {
        return mMcUser;
    }

    public abstract void setListener(@Nullable OnClickListener listener);

    @Nullable
    public OnClickListener getListener() {
        return mListener;
    }
}
