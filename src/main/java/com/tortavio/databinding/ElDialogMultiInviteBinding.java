/*
 * Gives typed references to the views of the multi-user invite dialog: the inviter's head view, a
 * content text, a seat view, audio and video accept choices and a refuse countdown view. Both
 * inflate overloads end in bind, which finds each view by id under the given root and stores them
 * through the private constructor. It holds no bound variables, so callers update the views
 * themselves.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.live.multiuserlive.view.ELMultiDialogSeatView;
import com.obtara.easylive.live.multiuserlive.view.ELMultiMLRefuseCountdownTextView;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.tortavio.R;

public final class ElDialogMultiInviteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ELCommonHeadView elDialogMultiInviteHeadview;
    @NonNull
    public final TextView elDialogMultiInviteContent;
    @NonNull
    public final ELMultiDialogSeatView elDialogMultiInviteSeatView;
    @NonNull
    public final TextView elDialogMultiInviteAudio;
    @NonNull
    public final TextView elDialogMultiInviteVideo;
    @NonNull
    public final ELMultiMLRefuseCountdownTextView elDialogMultiInviteRefuse;

    /**
     * Only bind calls this constructor, so every instance comes from one pass of id lookups over a
     * root.
     */
    private ElDialogMultiInviteBinding(@NonNull ConstraintLayout rootView, @NonNull ELCommonHeadView elDialogMultiInviteHeadview, @NonNull TextView elDialogMultiInviteContent, @NonNull ELMultiDialogSeatView elDialogMultiInviteSeatView, @NonNull TextView elDialogMultiInviteAudio, @NonNull TextView elDialogMultiInviteVideo, @NonNull ELMultiMLRefuseCountdownTextView elDialogMultiInviteRefuse) {
        this.rootView = rootView;
        this.elDialogMultiInviteHeadview = elDialogMultiInviteHeadview;
        this.elDialogMultiInviteContent = elDialogMultiInviteContent;
        this.elDialogMultiInviteSeatView = elDialogMultiInviteSeatView;
        this.elDialogMultiInviteAudio = elDialogMultiInviteAudio;
        this.elDialogMultiInviteVideo = elDialogMultiInviteVideo;
        this.elDialogMultiInviteRefuse = elDialogMultiInviteRefuse;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root view handed to bind.
        return rootView;
    }

    @NonNull
    public static ElDialogMultiInviteBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with a null parent and no attach, returning a detached tree without parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElDialogMultiInviteBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the parent only supplies layout params. The explicit add
        // below runs when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.el_dialog_multi_invite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElDialogMultiInviteBinding bind(@NonNull View rootView) {
        // Lookups search descendants of the root by id; the final cast requires the root to be a
        // ConstraintLayout, otherwise it throws ClassCastException.
        ELCommonHeadView elDialogMultiInviteHeadview = rootView.findViewById(R.id.el_dialog_multi_invite_headview);
        TextView elDialogMultiInviteContent = rootView.findViewById(R.id.el_dialog_multi_invite_content);
        ELMultiDialogSeatView elDialogMultiInviteSeatView = rootView.findViewById(R.id.el_dialog_multi_invite_seat_view);
        TextView elDialogMultiInviteAudio = rootView.findViewById(R.id.el_dialog_multi_invite_audio);
        TextView elDialogMultiInviteVideo = rootView.findViewById(R.id.el_dialog_multi_invite_video);
        ELMultiMLRefuseCountdownTextView elDialogMultiInviteRefuse = rootView.findViewById(R.id.el_dialog_multi_invite_refuse);
        return new ElDialogMultiInviteBinding((ConstraintLayout) rootView, elDialogMultiInviteHeadview, elDialogMultiInviteContent, elDialogMultiInviteSeatView, elDialogMultiInviteAudio, elDialogMultiInviteVideo, elDialogMultiInviteRefuse);
    }
}
