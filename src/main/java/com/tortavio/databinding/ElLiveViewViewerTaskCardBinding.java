/*
 * Binds the viewer task card's gift image, title and subtitle. inflate places the layout's views
 * directly into the given parent and then binds that parent, so the root this binding returns is
 * the parent itself and not a separate card view. bind works on any view whose subtree holds the
 * three ids.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.tortavio.R;

public final class ElLiveViewViewerTaskCardBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView elViewViewerTaskCardGift;
    @NonNull
    public final TextView elViewViewerTaskCardTitle;
    @NonNull
    public final TextView elViewViewerTaskCardSubtitle;

    private ElLiveViewViewerTaskCardBinding(@NonNull View rootView, @NonNull ImageView elViewViewerTaskCardGift, @NonNull TextView elViewViewerTaskCardTitle, @NonNull TextView elViewViewerTaskCardSubtitle) {
        this.rootView = rootView;
        this.elViewViewerTaskCardGift = elViewViewerTaskCardGift;
        this.elViewViewerTaskCardTitle = elViewViewerTaskCardTitle;
        this.elViewViewerTaskCardSubtitle = elViewViewerTaskCardSubtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ElLiveViewViewerTaskCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This overload attaches the inflated content to parent and returns parent, so parent must
        // not be null and calling it twice adds the card's views twice.
        inflater.inflate(R.layout.el_live_view_viewer_task_card, parent);
        // Binding the parent rather than a new child means the ids are searched in everything the
        // parent already holds, so they must be unique inside it.
        return bind(parent);
    }

    @NonNull
    public static ElLiveViewViewerTaskCardBinding bind(@NonNull View rootView) {
        ImageView elViewViewerTaskCardGift = rootView.findViewById(R.id.el_view_viewer_task_card_gift);
        TextView elViewViewerTaskCardTitle = rootView.findViewById(R.id.el_view_viewer_task_card_title);
        TextView elViewViewerTaskCardSubtitle = rootView.findViewById(R.id.el_view_viewer_task_card_subtitle);
        // findViewById searches the whole subtree, so each of the three views may sit at any depth
        // under rootView.
        return new ElLiveViewViewerTaskCardBinding(rootView, elViewViewerTaskCardGift, elViewViewerTaskCardTitle, elViewViewerTaskCardSubtitle);
    }
}
