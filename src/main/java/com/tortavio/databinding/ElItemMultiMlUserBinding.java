/*
 * Holds the views of the user row in the multi list: a ConstraintLayout root, a project head view,
 * four ImageViews and four TextViews. The inflate overloads inflate the layout detached, attach it
 * to the parent by hand when asked, and finish in bind. bind resolves every child by id in one
 * pass and hands them to the private constructor in a fixed order. After that the holder never
 * changes, so callers set text, images and click handlers on the public fields themselves.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.tortavio.R;

public final class ElItemMultiMlUserBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * bind assigns the findViewById result to this project view type, so the layout must declare
     * this class or a subclass at that id, or the assignment throws ClassCastException.
     */
    @NonNull
    public final ELCommonHeadView elItemMultiMlUserHead;
    @NonNull
    public final TextView elItemMultiMlUserName;
    @NonNull
    public final ImageView elItemMultiMlUserGenderTv;
    @NonNull
    public final ImageView elItemMultiMlUserLevelIv;
    @NonNull
    public final ImageView elItemMultiMlUserLiveTag;
    @NonNull
    public final ImageView elItemMultiMlUserFriendIv;
    @NonNull
    public final TextView elItemMultiMlUserDesc;
    @NonNull
    public final TextView elItemMultiMlUserRefuseBtn;
    @NonNull
    public final TextView elItemMultiMlUserActonBtn;

    /**
     * Arguments are positional, and four of them share the ImageView type and three the TextView
     * type after the name. A swap of two same-typed arguments in bind still compiles but wires the
     * wrong view to a field, so the order here and the order there must stay matched.
     */
    private ElItemMultiMlUserBinding(@NonNull ConstraintLayout rootView, @NonNull ELCommonHeadView elItemMultiMlUserHead, @NonNull TextView elItemMultiMlUserName, @NonNull ImageView elItemMultiMlUserGenderTv, @NonNull ImageView elItemMultiMlUserLevelIv, @NonNull ImageView elItemMultiMlUserLiveTag, @NonNull ImageView elItemMultiMlUserFriendIv, @NonNull TextView elItemMultiMlUserDesc, @NonNull TextView elItemMultiMlUserRefuseBtn, @NonNull TextView elItemMultiMlUserActonBtn) {
        this.rootView = rootView;
        this.elItemMultiMlUserHead = elItemMultiMlUserHead;
        this.elItemMultiMlUserName = elItemMultiMlUserName;
        this.elItemMultiMlUserGenderTv = elItemMultiMlUserGenderTv;
        this.elItemMultiMlUserLevelIv = elItemMultiMlUserLevelIv;
        this.elItemMultiMlUserLiveTag = elItemMultiMlUserLiveTag;
        this.elItemMultiMlUserFriendIv = elItemMultiMlUserFriendIv;
        this.elItemMultiMlUserDesc = elItemMultiMlUserDesc;
        this.elItemMultiMlUserRefuseBtn = elItemMultiMlUserRefuseBtn;
        this.elItemMultiMlUserActonBtn = elItemMultiMlUserActonBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElItemMultiMlUserBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root carries no parent layout params after inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElItemMultiMlUserBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the inflater returns the ConstraintLayout root itself and not
        // the parent, which bind needs for its cast.
        View root = inflater.inflate(R.layout.el_item_multi_ml_user, parent, false);
        if (attachToParent) {
            // Manual attach; attachToParent with a null parent throws on this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElItemMultiMlUserBinding bind(@NonNull View rootView) {
        // Each lookup searches the subtree under rootView and returns the first view carrying the
        // id; an id missing from the layout yields null even though the fields are marked
        // @NonNull.
        ELCommonHeadView elItemMultiMlUserHead = rootView.findViewById(R.id.el_item_multi_ml_user_head);
        TextView elItemMultiMlUserName = rootView.findViewById(R.id.el_item_multi_ml_user_name);
        ImageView elItemMultiMlUserGenderTv = rootView.findViewById(R.id.el_item_multi_ml_user_gender_tv);
        ImageView elItemMultiMlUserLevelIv = rootView.findViewById(R.id.el_item_multi_ml_user_level_iv);
        ImageView elItemMultiMlUserLiveTag = rootView.findViewById(R.id.el_item_multi_ml_user_live_tag);
        ImageView elItemMultiMlUserFriendIv = rootView.findViewById(R.id.el_item_multi_ml_user_friend_iv);
        TextView elItemMultiMlUserDesc = rootView.findViewById(R.id.el_item_multi_ml_user_desc);
        TextView elItemMultiMlUserRefuseBtn = rootView.findViewById(R.id.el_item_multi_ml_user_refuse_btn);
        TextView elItemMultiMlUserActonBtn = rootView.findViewById(R.id.el_item_multi_ml_user_acton_btn);
        // The root passed in must be a ConstraintLayout, or this cast throws ClassCastException.
        return new ElItemMultiMlUserBinding((ConstraintLayout) rootView, elItemMultiMlUserHead, elItemMultiMlUserName, elItemMultiMlUserGenderTv, elItemMultiMlUserLevelIv, elItemMultiMlUserLiveTag, elItemMultiMlUserFriendIv, elItemMultiMlUserDesc, elItemMultiMlUserRefuseBtn, elItemMultiMlUserActonBtn);
    }
}
