/*
 * Gives typed references to the views of the multi-user apply dialog: anchor and user head views,
 * an in-progress text, audio and video choices and a cancel button. Callers either inflate the
 * layout or hand an existing root to bind. Both routes look up each view by id and store it
 * through the private constructor. No values are bound; callers set text and clicks on the fields
 * directly.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.tortavio.R;

public final class ElDialogMultiApplyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ELCommonHeadView elDialogMultiApplyAnchor;
    @NonNull
    public final ELCommonHeadView elDialogMultiApplyUser;
    @NonNull
    public final TextView elDialogMultiApplyIng;
    @NonNull
    public final TextView elDialogMultiApplyAudio;
    @NonNull
    public final TextView elDialogMultiApplyVideo;
    @NonNull
    public final TextView elDialogMultiApplyCancel;

    private ElDialogMultiApplyBinding(@NonNull ConstraintLayout rootView, @NonNull ELCommonHeadView elDialogMultiApplyAnchor, @NonNull ELCommonHeadView elDialogMultiApplyUser, @NonNull TextView elDialogMultiApplyIng, @NonNull TextView elDialogMultiApplyAudio, @NonNull TextView elDialogMultiApplyVideo, @NonNull TextView elDialogMultiApplyCancel) {
        this.rootView = rootView;
        this.elDialogMultiApplyAnchor = elDialogMultiApplyAnchor;
        this.elDialogMultiApplyUser = elDialogMultiApplyUser;
        this.elDialogMultiApplyIng = elDialogMultiApplyIng;
        this.elDialogMultiApplyAudio = elDialogMultiApplyAudio;
        this.elDialogMultiApplyVideo = elDialogMultiApplyVideo;
        this.elDialogMultiApplyCancel = elDialogMultiApplyCancel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root view passed to bind, which is the whole inflated layout when built
        // through inflate.
        return rootView;
    }

    @NonNull
    public static ElDialogMultiApplyBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the root is created detached and without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElDialogMultiApplyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets it supply layout params. The add
        // below happens only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.el_dialog_multi_apply, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElDialogMultiApplyBinding bind(@NonNull View rootView) {
        ELCommonHeadView elDialogMultiApplyAnchor = rootView.findViewById(R.id.el_dialog_multi_apply_anchor);
        ELCommonHeadView elDialogMultiApplyUser = rootView.findViewById(R.id.el_dialog_multi_apply_user);
        TextView elDialogMultiApplyIng = rootView.findViewById(R.id.el_dialog_multi_apply_ing);
        TextView elDialogMultiApplyAudio = rootView.findViewById(R.id.el_dialog_multi_apply_audio);
        TextView elDialogMultiApplyVideo = rootView.findViewById(R.id.el_dialog_multi_apply_video);
        TextView elDialogMultiApplyCancel = rootView.findViewById(R.id.el_dialog_multi_apply_cancel);
        // The root must be a ConstraintLayout or this cast throws ClassCastException.
        return new ElDialogMultiApplyBinding((ConstraintLayout) rootView, elDialogMultiApplyAnchor, elDialogMultiApplyUser, elDialogMultiApplyIng, elDialogMultiApplyAudio, elDialogMultiApplyVideo, elDialogMultiApplyCancel);
    }
}
