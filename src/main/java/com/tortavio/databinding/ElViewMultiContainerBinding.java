/*
 * Holds the inflated multi-container layout, whose root is a FrameLayout, and the inner
 * FrameLayout found by id inside it.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.tortavio.R;

public final class ElViewMultiContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout elViewMultiContainer;

    private ElViewMultiContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout elViewMultiContainer) {
        this.rootView = rootView;
        this.elViewMultiContainer = elViewMultiContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElViewMultiContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElViewMultiContainerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters; attaching is done by the addView below,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.el_view_multi_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElViewMultiContainerBinding bind(@NonNull View rootView) {
        FrameLayout elViewMultiContainer = rootView.findViewById(R.id.el_view_multi_container);
        // The cast requires the given root to be a FrameLayout, else it throws ClassCastException.
        return new ElViewMultiContainerBinding((FrameLayout) rootView, elViewMultiContainer);
    }
}
