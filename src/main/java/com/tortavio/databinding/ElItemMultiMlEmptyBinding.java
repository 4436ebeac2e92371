/*
 * Wraps the empty-state item layout, a FrameLayout root holding one TextView, in an immutable
 * holder. Both inflate overloads inflate the layout detached, add it to the parent when asked, and
 * pass the root to bind. bind looks the text view up by id and builds the holder, and it can also
 * wrap a view inflated elsewhere.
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

public final class ElItemMultiMlEmptyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView elItemMultiMlEmptyTv;

    private ElItemMultiMlEmptyBinding(@NonNull FrameLayout rootView, @NonNull TextView elItemMultiMlEmptyTv) {
        this.rootView = rootView;
        this.elItemMultiMlEmptyTv = elItemMultiMlEmptyTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElItemMultiMlEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to take layout params from, so the root
        // keeps none until something adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElItemMultiMlEmptyBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the inflater return the layout's own root rather than
        // the parent, so bind always gets the FrameLayout; attachToParent therefore needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.el_item_multi_ml_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElItemMultiMlEmptyBinding bind(@NonNull View rootView) {
        TextView elItemMultiMlEmptyTv = rootView.findViewById(R.id.el_item_multi_ml_empty_tv);
        // The layout root must be a FrameLayout, or this cast throws ClassCastException.
        return new ElItemMultiMlEmptyBinding((FrameLayout) rootView, elItemMultiMlEmptyTv);
    }
}
