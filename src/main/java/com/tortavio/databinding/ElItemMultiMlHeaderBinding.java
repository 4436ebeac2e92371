/*
 * Wraps the header item layout, a FrameLayout root with a single TextView, in a holder that
 * exposes that text view and the root. Inflation runs detached, optionally attaches the root to
 * the parent, and then goes through bind. bind finds the child by id and builds the holder, so it
 * also works on a view inflated by other code.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.tortavio.R;

public final class ElItemMultiMlHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView elItemMultiMlHeaderTv;

    private ElItemMultiMlHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView elItemMultiMlHeaderTv) {
        this.rootView = rootView;
        this.elItemMultiMlHeaderTv = elItemMultiMlHeaderTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElItemMultiMlHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout params are set later by whatever
        // container receives it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElItemMultiMlHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater returns the inflated root only when attach is false, so the attach step
        // below is done by hand; a true flag with a null parent fails on addView.
        View root = inflater.inflate(R.layout.el_item_multi_ml_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElItemMultiMlHeaderBinding bind(@NonNull View rootView) {
        TextView elItemMultiMlHeaderTv = rootView.findViewById(R.id.el_item_multi_ml_header_tv);
        // The view handed in must be a FrameLayout, since this cast throws ClassCastException for
        // any other root type.
        return new ElItemMultiMlHeaderBinding((FrameLayout) rootView, elItemMultiMlHeaderTv);
    }
}
