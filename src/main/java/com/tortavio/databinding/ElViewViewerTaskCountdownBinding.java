/*
 * Binds the viewer-task countdown layout, which is inflated straight into a caller's parent, so
 * the parent itself serves as the root. inflate adds the layout to that parent and then binds the
 * parent, looking up a circular progress view and its text.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.ui.widget.CircularProgressView;
import com.tortavio.R;

public final class ElViewViewerTaskCountdownBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final CircularProgressView elViewViewerTaskCountdownProgress;
    @NonNull
    public final TextView elViewViewerTaskCountdownProgressTv;

    private ElViewViewerTaskCountdownBinding(@NonNull View rootView, @NonNull CircularProgressView elViewViewerTaskCountdownProgress, @NonNull TextView elViewViewerTaskCountdownProgressTv) {
        this.rootView = rootView;
        this.elViewViewerTaskCountdownProgress = elViewViewerTaskCountdownProgress;
        this.elViewViewerTaskCountdownProgressTv = elViewViewerTaskCountdownProgressTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ElViewViewerTaskCountdownBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate with a non-null parent attaches the inflated views to it.
        inflater.inflate(R.layout.el_view_viewer_task_countdown, parent);
        // Binding the parent means getRoot returns the parent. If the parent already held views
        // with these ids, the lookup finds whichever comes first in the tree.
        return bind(parent);
    }

    @NonNull
    public static ElViewViewerTaskCountdownBinding bind(@NonNull View rootView) {
        CircularProgressView elViewViewerTaskCountdownProgress = rootView.findViewById(R.id.el_view_viewer_task_countdown_progress);
        TextView elViewViewerTaskCountdownProgressTv = rootView.findViewById(R.id.el_view_viewer_task_countdown_progress_tv);
        return new ElViewViewerTaskCountdownBinding(rootView, elViewViewerTaskCountdownProgress, elViewViewerTaskCountdownProgressTv);
    }
}
