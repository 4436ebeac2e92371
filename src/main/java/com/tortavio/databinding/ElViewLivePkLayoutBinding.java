/*
 * Declares the live PK layout binding: thirty views passed in by a subclass, and three bindable
 * values, a click listener and two head strings named for the anchor and the host. The base stores
 * the view references as public final fields. Setting a value goes through the abstract setters,
 * so marking bindings dirty and updating views happen in the subclass. The getters return the
 * protected fields as last stored.
 */
package com.tortavio.databinding;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obtara.easylive.live.publisher.view.CountDownView;
import java.lang.String;

public abstract class ElViewLivePkLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout pkLl;
    @NonNull
    public final FrameLayout pkHostFl;
    @NonNull
    public final ImageView pkHostIv;
    @NonNull
    public final FrameLayout pkAnchorFl;
    @NonNull
    public final ImageView pkAnchorIv;
    @NonNull
    public final ImageView elPkScreenDividerIv;
    @NonNull
    public final FrameLayout elPkFl;
    @NonNull
    public final ImageView elPkVsIv;
    @NonNull
    public final ImageView elPkDowntimeBgIv;
    /**
     * Typed as CountDownView, so callers can use that class's own methods here, not only ImageView
     * ones.
     */
    @NonNull
    public final CountDownView elPkDowntimeIv;
    @NonNull
    public final RelativeLayout elPkMvpRoot;
    @NonNull
    public final ImageView elPkMvpIvBg;
    @NonNull
    public final ImageView elPkMvpIvLi;
    @NonNull
    public final ImageView elPkMvpIv;
    @NonNull
    public final TextView elPkMvpTv;
    /**
     * Six image and text pairs, numbered 1 to 6; the constructor takes each pair together, image
     * first and then text.
     */
    @NonNull
    public final ImageView elPkViewerRank1;
    @NonNull
    public final TextView elPkViewerRank1Tv;
    @NonNull
    public final ImageView elPkViewerRank2;
    @NonNull
    public final TextView elPkViewerRank2Tv;
    @NonNull
    public final ImageView elPkViewerRank3;
    @NonNull
    public final TextView elPkViewerRank3Tv;
    @NonNull
    public final ImageView elPkViewerRank4;
    @NonNull
    public final TextView elPkViewerRank4Tv;
    @NonNull
    public final ImageView elPkViewerRank5;
    @NonNull
    public final TextView elPkViewerRank5Tv;
    @NonNull
    public final ImageView elPkViewerRank6;
    @NonNull
    public final TextView elPkViewerRank6Tv;
    @NonNull
    public final TextView elPkViewerRankEmptyLeft;
    @NonNull
    public final ImageView elPkViewerRankLeftMvp;
    @NonNull
    public final ImageView elPkViewerRankRightMvp;

    /**
     * Null until a subclass stores a listener through setClickListener, and getClickListener
     * returns whatever is here.
     */
    @Bindable
    protected OnClickListener mClickListener;
    /**
     * Both head strings stay null until their setters run and a subclass stores the values.
     */
    @Bindable
    protected String mAnchorhead;
    @Bindable
    protected String mHosthead;

    /**
     * Stores the thirty references in argument order; the subclass's call must keep this order
     * exactly, since many neighbours share a type and a swap would compile and bind the wrong
     * view.
     */
    protected ElViewLivePkLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout pkLl, FrameLayout pkHostFl, ImageView pkHostIv, FrameLayout pkAnchorFl, ImageView pkAnchorIv, ImageView elPkScreenDividerIv, FrameLayout elPkFl, ImageView elPkVsIv, ImageView elPkDowntimeBgIv, CountDownView elPkDowntimeIv, RelativeLayout elPkMvpRoot, ImageView elPkMvpIvBg, ImageView elPkMvpIvLi, ImageView elPkMvpIv, TextView elPkMvpTv, ImageView elPkViewerRank1, TextView elPkViewerRank1Tv, ImageView elPkViewerRank2, TextView elPkViewerRank2Tv, ImageView elPkViewerRank3, TextView elPkViewerRank3Tv, ImageView elPkViewerRank4, TextView elPkViewerRank4Tv, ImageView elPkViewerRank5, TextView elPkViewerRank5Tv, ImageView elPkViewerRank6, TextView elPkViewerRank6Tv, TextView elPkViewerRankEmptyLeft, ImageView elPkViewerRankLeftMvp, ImageView elPkViewerRankRightMvp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pkLl = pkLl;
        this.pkHostFl = pkHostFl;
        this.pkHostIv = pkHostIv;
        this.pkAnchorFl = pkAnchorFl;
        this.pkAnchorIv = pkAnchorIv;
        this.elPkScreenDividerIv = elPkScreenDividerIv;
        this.elPkFl = elPkFl;
        this.elPkVsIv = elPkVsIv;
        this.elPkDowntimeBgIv = elPkDowntimeBgIv;
        this.elPkDowntimeIv = elPkDowntimeIv;
        this.elPkMvpRoot = elPkMvpRoot;
        this.elPkMvpIvBg = elPkMvpIvBg;
        this.elPkMvpIvLi = elPkMvpIvLi;
        this.elPkMvpIv = elPkMvpIv;
        this.elPkMvpTv = elPkMvpTv;
        this.elPkViewerRank1 = elPkViewerRank1;
        this.elPkViewerRank1Tv = elPkViewerRank1Tv;
        this.elPkViewerRank2 = elPkViewerRank2;
        this.elPkViewerRank2Tv = elPkViewerRank2Tv;
        this.elPkViewerRank3 = elPkViewerRank3;
        this.elPkViewerRank3Tv = elPkViewerRank3Tv;
        this.elPkViewerRank4 = elPkViewerRank4;
        this.elPkViewerRank4Tv = elPkViewerRank4Tv;
        this.elPkViewerRank5 = elPkViewerRank5;
        this.elPkViewerRank5Tv = elPkViewerRank5Tv;
        this.elPkViewerRank6 = elPkViewerRank6;
        this.elPkViewerRank6Tv = elPkViewerRank6Tv;
        this.elPkViewerRankEmptyLeft = elPkViewerRankEmptyLeft;
        this.elPkViewerRankLeftMvp = elPkViewerRankLeftMvp;
        this.elPkViewerRankRightMvp = elPkViewerRankRightMvp;
    }

    /**
     * Abstract: the base keeps no dirty flags, so storing the value and scheduling a rebind happen
     * in the subclass.
     */
    public abstract void setClickListener(@Nullable OnClickListener clickListener);

    /**
     * Returns mClickListener as last stored by a subclass setter.
     */
    @Nullable
    public OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setAnchorhead(@Nullable String anchorhead);

    @Nullable
    public String getAnchorhead() {
        return mAnchorhead;
    }

    /**
     * getHosthead reads mHosthead, so a subclass setter that stores the value elsewhere leaves the
     * getter returning null.
     */
    public abstract void setHosthead(@Nullable String hosthead);

    @Nullable
    public String getHosthead() {
        return mHosthead;
    }
}
