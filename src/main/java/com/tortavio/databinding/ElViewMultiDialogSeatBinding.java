/*
 * Wraps the inflated dialog-seat layout: a FrameLayout root and a LinearLayout looked up by id
 * beneath it, both kept in final fields.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.tortavio.R;

public final class ElViewMultiDialogSeatBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout elViewMultiDialogSeatContainer;

    private ElViewMultiDialogSeatBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout elViewMultiDialogSeatContainer) {
        this.rootView = rootView;
        this.elViewMultiDialogSeatContainer = elViewMultiDialogSeatContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElViewMultiDialogSeatBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElViewMultiDialogSeatBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so bind always gets the layout's own root. It is added to the
        // parent afterwards only when asked, and a null parent then throws.
        View root = inflater.inflate(R.layout.el_view_multi_dialog_seat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElViewMultiDialogSeatBinding bind(@NonNull View rootView) {
        LinearLayout elViewMultiDialogSeatContainer = rootView.findViewById(R.id.el_view_multi_dialog_seat_container);
        // The root must be a FrameLayout or this cast throws ClassCastException.
        return new ElViewMultiDialogSeatBinding((FrameLayout) rootView, elViewMultiDialogSeatContainer);
    }
}
