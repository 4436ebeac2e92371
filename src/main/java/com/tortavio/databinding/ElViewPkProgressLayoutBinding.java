/*
 * Declares the abstract data binding for the PK progress layout: 34 final view fields plus one
 * bindable click listener. The constructor takes the views in a fixed order and hands the binding
 * component, root and local field count to ViewDataBinding. The subclass
 * ElViewPkProgressLayoutBindingImpl supplies the views from its id table and implements
 * setClickListener. getClickListener returns the last value stored by the setter.
 */
package com.tortavio.databinding;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obtara.easylive.live.view.ELCompetePropView;
import com.obtara.easylive.live.view.ELFirstBloodAnimView;
import com.obtara.easylive.live.view.ELPkCompetePropResultView;
import com.obtara.easylive.live.view.PkProgressView;

public abstract class ElViewPkProgressLayoutBinding extends ViewDataBinding {
    /**
     * Field order matches the constructor parameters and the slots 1 to 34 in the implementation's
     * id table; reordering one without the others puts views in the wrong fields or fails in a
     * cast.
     */
    @NonNull
    public final PkProgressView elPkProgress;
    @NonNull
    public final ImageView elPkThemeIv;
    @NonNull
    public final TextView elPkCountdownTv;
    @NonNull
    public final TextView elPkAnchorNicknameAbbreviation;
    @NonNull
    public final RelativeLayout elPkBombToastRl;
    @NonNull
    public final ImageView elPkBombToastTriangle;
    @NonNull
    public final ImageView elPkCompeteScreenIv;
    @NonNull
    public final ImageView elPkDiceAnimIv;
    @NonNull
    public final TextView elPkFirstBloodAdditionLeftTv;
    @NonNull
    public final TextView elPkFirstBloodAdditionRightTv;
    @NonNull
    public final ELFirstBloodAnimView elPkFirstBloodView;
    @NonNull
    public final ELCompetePropView elCompetePropView;
    /**
     * The left and right prop groups each have a LinearLayout container, an image and owner text;
     * only the left one also has an owner tip text and a result view.
     */
    @NonNull
    public final LinearLayout elPkPropLeftLl;
    @NonNull
    public final ImageView elPkPropLeftIv;
    @NonNull
    public final TextView elPkPropLeftOwnerTipTv;
    @NonNull
    public final ELPkCompetePropResultView elPkPropLeftResultView;
    @NonNull
    public final TextView elPkPropOwnerLeftTv;
    @NonNull
    public final LinearLayout elPkPropRightLl;
    @NonNull
    public final ImageView elPkPropRightIv;
    @NonNull
    public final TextView elPkPropOwnerRightTv;
    @NonNull
    public final TextView elPkPropReleaseSuccessTipTv;
    @NonNull
    public final ImageView elPkPropReleaseWarFogAnimIv;
    @NonNull
    public final TextView elPkPropResultTv;
    @NonNull
    public final ImageView elPkPropStartIv;
    /**
     * The host and anchor winning-streak groups mirror each other: a LinearLayout, an image, a
     * count text and an end image.
     */
    @NonNull
    public final LinearLayout elPkWinningStreakHostLl;
    @NonNull
    public final ImageView elPkWinningStreakHost;
    @NonNull
    public final TextView elPkWinningStreakCountHost;
    @NonNull
    public final ImageView elPkWinningStreakEndHost;
    @NonNull
    public final LinearLayout elPkWinningStreakAnchorLl;
    @NonNull
    public final ImageView elPkWinningStreakAnchor;
    @NonNull
    public final TextView elPkWinningStreakCountAnchor;
    @NonNull
    public final ImageView elPkWinningStreakEndAnchor;
    @NonNull
    public final ImageView elVideoPkHostanchorMuteBtn;
    @NonNull
    public final TextView elVideoPkMuteTip;

    /**
     * Marked bindable so the setter can report changes through notifyPropertyChanged under
     * BR.clickListener; it stays null until a listener is set.
     */
    @Bindable
    protected OnClickListener mClickListener;

    /**
     * _localFieldCount is the number of observable fields the binding tracks, and the
     * implementation passes 0. View arguments are stored as given, without checks.
     */
    protected ElViewPkProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, PkProgressView elPkProgress, ImageView elPkThemeIv, TextView elPkCountdownTv, TextView elPkAnchorNicknameAbbreviation, RelativeLayout elPkBombToastRl, ImageView elPkBombToastTriangle, ImageView elPkCompeteScreenIv, ImageView elPkDiceAnimIv, TextView elPkFirstBloodAdditionLeftTv, TextView elPkFirstBloodAdditionRightTv, ELFirstBloodAnimView elPkFirstBloodView, ELCompetePropView elCompetePropView, LinearLayout elPkPropLeftLl, ImageView elPkPropLeftIv, TextView elPkPropLeftOwnerTipTv, ELPkCompetePropResultView elPkPropLeftResultView, TextView elPkPropOwnerLeftTv, LinearLayout elPkPropRightLl, ImageView elPkPropRightIv, TextView elPkPropOwnerRightTv, TextView elPkPropReleaseSuccessTipTv, ImageView elPkPropReleaseWarFogAnimIv, TextView elPkPropResultTv, ImageView elPkPropStartIv, LinearLayout elPkWinningStreakHostLl, ImageView elPkWinningStreakHost, TextView elPkWinningStreakCountHost, ImageView elPkWinningStreakEndHost, LinearLayout elPkWinningStreakAnchorLl, ImageView elPkWinningStreakAnchor, TextView elPkWinningStreakCountAnchor, ImageView elPkWinningStreakEndAnchor, ImageView elVideoPkHostanchorMuteBtn, TextView elVideoPkMuteTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.elPkProgress = elPkProgress;
        this.elPkThemeIv = elPkThemeIv;
        this.elPkCountdownTv = elPkCountdownTv;
        this.elPkAnchorNicknameAbbreviation = elPkAnchorNicknameAbbreviation;
        this.elPkBombToastRl = elPkBombToastRl;
        this.elPkBombToastTriangle = elPkBombToastTriangle;
        this.elPkCompeteScreenIv = elPkCompeteScreenIv;
        this.elPkDiceAnimIv = elPkDiceAnimIv;
        this.elPkFirstBloodAdditionLeftTv = elPkFirstBloodAdditionLeftTv;
        this.elPkFirstBloodAdditionRightTv = elPkFirstBloodAdditionRightTv;
        this.elPkFirstBloodView = elPkFirstBloodView;
        this.elCompetePropView = elCompetePropView;
        this.elPkPropLeftLl = elPkPropLeftLl;
        this.elPkPropLeftIv = elPkPropLeftIv;
        this.elPkPropLeftOwnerTipTv = elPkPropLeftOwnerTipTv;
        this.elPkPropLeftResultView = elPkPropLeftResultView;
        this.elPkPropOwnerLeftTv = elPkPropOwnerLeftTv;
        this.elPkPropRightLl = elPkPropRightLl;
        this.elPkPropRightIv = elPkPropRightIv;
        this.elPkPropOwnerRightTv = elPkPropOwnerRightTv;
        this.elPkPropReleaseSuccessTipTv = elPkPropReleaseSuccessTipTv;
        this.elPkPropReleaseWarFogAnimIv = elPkPropReleaseWarFogAnimIv;
        this.elPkPropResultTv = elPkPropResultTv;
        this.elPkPropStartIv = elPkPropStartIv;
        this.elPkWinningStreakHostLl = elPkWinningStreakHostLl;
        this.elPkWinningStreakHost = elPkWinningStreakHost;
        this.elPkWinningStreakCountHost = elPkWinningStreakCountHost;
        this.elPkWinningStreakEndHost = elPkWinningStreakEndHost;
        this.elPkWinningStreakAnchorLl = elPkWinningStreakAnchorLl;
        this.elPkWinningStreakAnchor = elPkWinningStreakAnchor;
        this.elPkWinningStreakCountAnchor = elPkWinningStreakCountAnchor;
        this.elPkWinningStreakEndAnchor = elPkWinningStreakEndAnchor;
        this.elVideoPkHostanchorMuteBtn = elVideoPkHostanchorMuteBtn;
        this.elVideoPkMuteTip = elVideoPkMuteTip;
    }

    /**
     * The implementation stores the listener, marks it dirty and requests a rebind, so the views
     * only see it after the next binding pass.
     */
    public abstract void setClickListener(@Nullable OnClickListener clickListener);

    @Nullable
    public OnClickListener getClickListener() {
        // Returns the stored field directly, so it reflects a new listener as soon as the setter
        // returns, before the views are updated.
        return mClickListener;
    }
}
