/*
 * Binds the multi-user ready panel: intro and setting icons, a list and an enable text, in a
 * LinearLayout root. inflate builds the tree and bind gathers the four views by id; callers supply
 * the list adapter, the text and any click handling.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.tortavio.R;

public final class ElMultiOperateReadyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The intro and setting ids match those in the main panel's layout, but each lookup only
     * searches this binding's own root, so the two panels do not clash.
     */
    @NonNull
    public final ImageView elMultiIntro;
    @NonNull
    public final ImageView elMultiSetting;
    @NonNull
    public final RecyclerView elMulitReadyRv;
    @NonNull
    public final TextView elMultiReadyEnableTv;

    private ElMultiOperateReadyBinding(@NonNull LinearLayout rootView, @NonNull ImageView elMultiIntro, @NonNull ImageView elMultiSetting, @NonNull RecyclerView elMulitReadyRv, @NonNull TextView elMultiReadyEnableTv) {
        this.rootView = rootView;
        this.elMultiIntro = elMultiIntro;
        this.elMultiSetting = elMultiSetting;
        this.elMulitReadyRv = elMulitReadyRv;
        this.elMultiReadyEnableTv = elMultiReadyEnableTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElMultiOperateReadyBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached panel for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElMultiOperateReadyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only lends its layout params here; with attachToParent true, parent must not
        // be null.
        View root = inflater.inflate(R.layout.el_multi_operate_ready, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElMultiOperateReadyBinding bind(@NonNull View rootView) {
        ImageView elMultiIntro = rootView.findViewById(R.id.el_multi_intro);
        ImageView elMultiSetting = rootView.findViewById(R.id.el_multi_setting);
        RecyclerView elMulitReadyRv = rootView.findViewById(R.id.el_mulit_ready_rv);
        TextView elMultiReadyEnableTv = rootView.findViewById(R.id.el_multi_ready_enable_tv);
        // Throws ClassCastException unless the inflated root is a LinearLayout.
        return new ElMultiOperateReadyBinding((LinearLayout) rootView, elMultiIntro, elMultiSetting, elMulitReadyRv, elMultiReadyEnableTv);
    }
}
