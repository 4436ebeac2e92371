/*
 * Declares the red packet popup binding: ten views supplied by a subclass through the constructor,
 * and three bindable values. These are a click listener, the owner's head image string and an int
 * for the head background. All three setters are abstract and no getters are declared, so values
 * can be read back only through the protected fields.
 */
package com.tortavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ElPopRedPacketLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView redPacketClickIv;
    @NonNull
    public final TextView redPacketCloseTv;
    @NonNull
    public final TextView redPacketFailedTv;
    @NonNull
    public final View redPacketOtherTopBgView;
    @NonNull
    public final TextView redPacketOwnerNickTv;
    @NonNull
    public final View redPacketRedBgView;
    @NonNull
    public final TextView redPacketSuccessOtherTv;
    @NonNull
    public final TextView redPacketSuccessTv;
    @NonNull
    public final TextView redPacketTimeToastTv;
    @NonNull
    public final View redPacketTopBgView;

    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected String mRedPacketOwnerHead;
    /**
     * A plain int defaulting to zero; ElPopRedPacketLayoutBindingImpl skips applying it while it
     * is zero.
     */
    @Bindable
    protected int mRedPacketOwnerHeadBgColor;

    /**
     * Takes the views in a fixed order; passing them in another order would assign the wrong view
     * to a field, and swapping two of the same type would compile without complaint.
     */
    protected ElPopRedPacketLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView redPacketClickIv, TextView redPacketCloseTv, TextView redPacketFailedTv,
            View redPacketOtherTopBgView, TextView redPacketOwnerNickTv, View redPacketRedBgView,
            TextView redPacketSuccessOtherTv, TextView redPacketSuccessTv, TextView redPacketTimeToastTv,
            View redPacketTopBgView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.redPacketClickIv = redPacketClickIv;
        this.redPacketCloseTv = redPacketCloseTv;
        this.redPacketFailedTv = redPacketFailedTv;
        this.redPacketOtherTopBgView = redPacketOtherTopBgView;
        this.redPacketOwnerNickTv = redPacketOwnerNickTv;
        this.redPacketRedBgView = redPacketRedBgView;
        this.redPacketSuccessOtherTv = redPacketSuccessOtherTv;
        this.redPacketSuccessTv = redPacketSuccessTv;
        this.redPacketTimeToastTv = redPacketTimeToastTv;
        this.redPacketTopBgView = redPacketTopBgView;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setRedPacketOwnerHead(@Nullable String redPacketOwnerHead);

    public abstract void setRedPacketOwnerHeadBgColor(int redPacketOwnerHeadBgColor);
}
