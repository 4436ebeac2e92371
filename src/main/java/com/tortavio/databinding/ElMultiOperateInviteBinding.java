/*
 * Binds the multi-user invite panel: two labels and two lists, one for online users and one for
 * the audience, inside a LinearLayout root. inflate creates the view tree and bind collects the
 * four views by id, after which callers set adapters on the lists and handle the labels
 * themselves; the binding holds no data or listeners.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.tortavio.R;

public final class ElMultiOperateInviteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView elMultiOperateInviteOnline;
    @NonNull
    public final TextView elMultiOperateInviteAudience;
    @NonNull
    public final RecyclerView elMultiInviteOnlineRv;
    @NonNull
    public final RecyclerView elMultiInviteAudienceRv;

    private ElMultiOperateInviteBinding(@NonNull LinearLayout rootView, @NonNull TextView elMultiOperateInviteOnline, @NonNull TextView elMultiOperateInviteAudience, @NonNull RecyclerView elMultiInviteOnlineRv, @NonNull RecyclerView elMultiInviteAudienceRv) {
        this.rootView = rootView;
        this.elMultiOperateInviteOnline = elMultiOperateInviteOnline;
        this.elMultiOperateInviteAudience = elMultiOperateInviteAudience;
        this.elMultiInviteOnlineRv = elMultiInviteOnlineRv;
        this.elMultiInviteAudienceRv = elMultiInviteAudienceRv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElMultiOperateInviteBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached panel; the caller adds getRoot() wherever it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElMultiOperateInviteBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so its layout params apply without adding
        // the view; when attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.el_multi_operate_invite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElMultiOperateInviteBinding bind(@NonNull View rootView) {
        TextView elMultiOperateInviteOnline = rootView.findViewById(R.id.el_multi_operate_invite_online);
        TextView elMultiOperateInviteAudience = rootView.findViewById(R.id.el_multi_operate_invite_audience);
        RecyclerView elMultiInviteOnlineRv = rootView.findViewById(R.id.el_multi_invite_online_rv);
        RecyclerView elMultiInviteAudienceRv = rootView.findViewById(R.id.el_multi_invite_audience_rv);
        // The cast requires the layout's top view to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new ElMultiOperateInviteBinding((LinearLayout) rootView, elMultiOperateInviteOnline, elMultiOperateInviteAudience, elMultiInviteOnlineRv, elMultiInviteAudienceRv);
    }
}
