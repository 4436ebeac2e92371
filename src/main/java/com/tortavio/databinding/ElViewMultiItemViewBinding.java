/*
 * Holds direct references to the thirteen views of one multi-user item layout under a FrameLayout
 * root, so callers skip repeated id lookups. inflate builds the layout and hands its root to bind,
 * which finds each view by id once and passes them all to the private constructor. The fields are
 * final, so a binding always refers to the views of the one layout it was bound to.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.live.multiuserlive.view.ELMultiMLWaveView;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.tortavio.R;

public final class ElViewMultiItemViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * The fields follow the order of the constructor parameters and of the lookups in bind; adding
     * a view means changing all three together.
     */
    @NonNull
    public final FrameLayout elViewMultiItemSurface;
    /**
     * Two separate head views share this type, and bind tells them apart only by id:
     * el_view_multi_item_headphoto here and el_view_multi_item_headphoto_mini for the field below.
     */
    @NonNull
    public final ELCommonHeadView elViewMultiItemHeadphoto;
    @NonNull
    public final ImageView elViewMultiItemAddIv;
    @NonNull
    public final ImageView elViewMultiItemTopAnchor;
    @NonNull
    public final LinearLayout elViewMultiItemUserinfo;
    @NonNull
    public final ELMultiMLWaveView elViewMultiItemWave;
    @NonNull
    public final ELCommonHeadView elViewMultiItemHeadphotoMini;
    @NonNull
    public final TextView elViewMultiItemName;
    @NonNull
    public final TextView elViewMultiItemScore;
    @NonNull
    public final ImageView elViewMultiItemMicIv;
    @NonNull
    public final ImageView elViewMultiItemMuteIv;
    @NonNull
    public final TextView elViewMultiItemFollow;
    @NonNull
    public final TextView elViewMultiItemFollowDebugInfo;

    /**
     * Private, so instances come only from bind, which supplies every view.
     */
    private ElViewMultiItemViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout elViewMultiItemSurface, @NonNull ELCommonHeadView elViewMultiItemHeadphoto, @NonNull ImageView elViewMultiItemAddIv, @NonNull ImageView elViewMultiItemTopAnchor, @NonNull LinearLayout elViewMultiItemUserinfo, @NonNull ELMultiMLWaveView elViewMultiItemWave, @NonNull ELCommonHeadView elViewMultiItemHeadphotoMini, @NonNull TextView elViewMultiItemName, @NonNull TextView elViewMultiItemScore, @NonNull ImageView elViewMultiItemMicIv, @NonNull ImageView elViewMultiItemMuteIv, @NonNull TextView elViewMultiItemFollow, @NonNull TextView elViewMultiItemFollowDebugInfo) {
        this.rootView = rootView;
        this.elViewMultiItemSurface = elViewMultiItemSurface;
        this.elViewMultiItemHeadphoto = elViewMultiItemHeadphoto;
        this.elViewMultiItemAddIv = elViewMultiItemAddIv;
        this.elViewMultiItemTopAnchor = elViewMultiItemTopAnchor;
        this.elViewMultiItemUserinfo = elViewMultiItemUserinfo;
        this.elViewMultiItemWave = elViewMultiItemWave;
        this.elViewMultiItemHeadphotoMini = elViewMultiItemHeadphotoMini;
        this.elViewMultiItemName = elViewMultiItemName;
        this.elViewMultiItemScore = elViewMultiItemScore;
        this.elViewMultiItemMicIv = elViewMultiItemMicIv;
        this.elViewMultiItemMuteIv = elViewMultiItemMuteIv;
        this.elViewMultiItemFollow = elViewMultiItemFollow;
        this.elViewMultiItemFollowDebugInfo = elViewMultiItemFollowDebugInfo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElViewMultiItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the root gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElViewMultiItemViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the returned view is the layout root itself, not
        // the parent. It is added below when asked; a null parent with true throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.el_view_multi_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElViewMultiItemViewBinding bind(@NonNull View rootView) {
        // Each lookup searches the whole tree under rootView and takes the first view with that
        // id; the result is not checked before it goes into the constructor.
        FrameLayout elViewMultiItemSurface = rootView.findViewById(R.id.el_view_multi_item_surface);
        ELCommonHeadView elViewMultiItemHeadphoto = rootView.findViewById(R.id.el_view_multi_item_headphoto);
        ImageView elViewMultiItemAddIv = rootView.findViewById(R.id.el_view_multi_item_add_iv);
        ImageView elViewMultiItemTopAnchor = rootView.findViewById(R.id.el_view_multi_item_top_anchor);
        LinearLayout elViewMultiItemUserinfo = rootView.findViewById(R.id.el_view_multi_item_userinfo);
        ELMultiMLWaveView elViewMultiItemWave = rootView.findViewById(R.id.el_view_multi_item_wave);
        ELCommonHeadView elViewMultiItemHeadphotoMini = rootView.findViewById(R.id.el_view_multi_item_headphoto_mini);
        TextView elViewMultiItemName = rootView.findViewById(R.id.el_view_multi_item_name);
        TextView elViewMultiItemScore = rootView.findViewById(R.id.el_view_multi_item_score);
        ImageView elViewMultiItemMicIv = rootView.findViewById(R.id.el_view_multi_item_mic_iv);
        ImageView elViewMultiItemMuteIv = rootView.findViewById(R.id.el_view_multi_item_mute_iv);
        TextView elViewMultiItemFollow = rootView.findViewById(R.id.el_view_multi_item_follow);
        TextView elViewMultiItemFollowDebugInfo = rootView.findViewById(R.id.el_view_multi_item_follow_debug_info);
        // The root is cast to FrameLayout, so binding a view of another type throws
        // ClassCastException.
        return new ElViewMultiItemViewBinding((FrameLayout) rootView, elViewMultiItemSurface, elViewMultiItemHeadphoto, elViewMultiItemAddIv, elViewMultiItemTopAnchor, elViewMultiItemUserinfo, elViewMultiItemWave, elViewMultiItemHeadphotoMini, elViewMultiItemName, elViewMultiItemScore, elViewMultiItemMicIv, elViewMultiItemMuteIv, elViewMultiItemFollow, elViewMultiItemFollowDebugInfo);
    }
}
