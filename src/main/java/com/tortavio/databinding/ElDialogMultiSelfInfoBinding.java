/*
 * Gives typed references to the views of the multi-user self-info dialog: a close icon, three head
 * views for the master anchor, anchor and user, and a switch button. Inflating goes through bind,
 * which finds each view by id under the root and hands them to the private constructor. No values
 * are bound here; callers wire clicks and state on the fields.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.ui.widget.ElUISwitchButton;
import com.tortavio.R;

public final class ElDialogMultiSelfInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView elMultiClose;
    @NonNull
    public final ELCommonHeadView elDialogMultiApplyMasterAnchor;
    @NonNull
    public final ELCommonHeadView elDialogMultiApplyAnchor;
    @NonNull
    public final ELCommonHeadView elDialogMultiApplyUser;
    @NonNull
    public final ElUISwitchButton elDialogMultiSelfSwitch;

    private ElDialogMultiSelfInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView elMultiClose, @NonNull ELCommonHeadView elDialogMultiApplyMasterAnchor, @NonNull ELCommonHeadView elDialogMultiApplyAnchor, @NonNull ELCommonHeadView elDialogMultiApplyUser, @NonNull ElUISwitchButton elDialogMultiSelfSwitch) {
        this.rootView = rootView;
        this.elMultiClose = elMultiClose;
        this.elDialogMultiApplyMasterAnchor = elDialogMultiApplyMasterAnchor;
        this.elDialogMultiApplyAnchor = elDialogMultiApplyAnchor;
        this.elDialogMultiApplyUser = elDialogMultiApplyUser;
        this.elDialogMultiSelfSwitch = elDialogMultiSelfSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root view given to bind.
        return rootView;
    }

    @NonNull
    public static ElDialogMultiSelfInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElDialogMultiSelfInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params during inflation. The root is added to
        // it below when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.el_dialog_multi_self_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElDialogMultiSelfInfoBinding bind(@NonNull View rootView) {
        // Each lookup searches the root's subtree by id, and the cast below throws
        // ClassCastException unless the root is a ConstraintLayout.
        ImageView elMultiClose = rootView.findViewById(R.id.el_multi_close);
        ELCommonHeadView elDialogMultiApplyMasterAnchor = rootView.findViewById(R.id.el_dialog_multi_apply_master_anchor);
        ELCommonHeadView elDialogMultiApplyAnchor = rootView.findViewById(R.id.el_dialog_multi_apply_anchor);
        ELCommonHeadView elDialogMultiApplyUser = rootView.findViewById(R.id.el_dialog_multi_apply_user);
        ElUISwitchButton elDialogMultiSelfSwitch = rootView.findViewById(R.id.el_dialog_multi_self_switch);
        return new ElDialogMultiSelfInfoBinding((ConstraintLayout) rootView, elMultiClose, elDialogMultiApplyMasterAnchor, elDialogMultiApplyAnchor, elDialogMultiApplyUser, elDialogMultiSelfSwitch);
    }
}
