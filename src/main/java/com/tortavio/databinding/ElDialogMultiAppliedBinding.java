/*
 * Gives typed references to the views of the multi-user applied dialog: a head view, a content
 * text, an apply button and a refuse countdown view. It is built either by inflating the layout or
 * by binding an existing root. Both paths end in bind, which looks up each view by id and passes
 * them to the private constructor. There is no data binding or rebind step; callers drive the
 * views directly.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.live.multiuserlive.view.ELMultiMLRefuseCountdownTextView;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.tortavio.R;

public final class ElDialogMultiAppliedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ELCommonHeadView elDialogMultiAppliedHeadview;
    @NonNull
    public final TextView elDialogMultiAppliedContent;
    @NonNull
    public final TextView elDialogMultiAppliedApply;
    @NonNull
    public final ELMultiMLRefuseCountdownTextView elDialogMultiAppliedRefuse;

    private ElDialogMultiAppliedBinding(@NonNull ConstraintLayout rootView, @NonNull ELCommonHeadView elDialogMultiAppliedHeadview, @NonNull TextView elDialogMultiAppliedContent, @NonNull TextView elDialogMultiAppliedApply, @NonNull ELMultiMLRefuseCountdownTextView elDialogMultiAppliedRefuse) {
        this.rootView = rootView;
        this.elDialogMultiAppliedHeadview = elDialogMultiAppliedHeadview;
        this.elDialogMultiAppliedContent = elDialogMultiAppliedContent;
        this.elDialogMultiAppliedApply = elDialogMultiAppliedApply;
        this.elDialogMultiAppliedRefuse = elDialogMultiAppliedRefuse;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElDialogMultiAppliedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElDialogMultiAppliedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here. The root is added below when
        // attachToParent is true, and a parent must then be supplied.
        View root = inflater.inflate(R.layout.el_dialog_multi_applied, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElDialogMultiAppliedBinding bind(@NonNull View rootView) {
        // Each lookup searches the whole tree under the root; the cast below requires the root
        // itself to be a ConstraintLayout, otherwise it throws ClassCastException.
        ELCommonHeadView elDialogMultiAppliedHeadview = rootView.findViewById(R.id.el_dialog_multi_applied_headview);
        TextView elDialogMultiAppliedContent = rootView.findViewById(R.id.el_dialog_multi_applied_content);
        TextView elDialogMultiAppliedApply = rootView.findViewById(R.id.el_dialog_multi_applied_apply);
        ELMultiMLRefuseCountdownTextView elDialogMultiAppliedRefuse = rootView.findViewById(R.id.el_dialog_multi_applied_refuse);
        return new ElDialogMultiAppliedBinding((ConstraintLayout) rootView, elDialogMultiAppliedHeadview, elDialogMultiAppliedContent, elDialogMultiAppliedApply, elDialogMultiAppliedRefuse);
    }
}
