/*
 * Binds the container for the multi-user manager, which holds four custom panels: main, ready,
 * settings and intro. The root is a FrameLayout, so the panels overlap in the same area; nothing
 * here changes their visibility, so which panel shows at a given time is decided by the code that
 * uses these fields. inflate builds the tree and bind finds each panel by id.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obtara.easylive.live.multiuserlive.view.ELMultiOperateIntroView;
import com.obtara.easylive.live.multiuserlive.view.ELMultiUserLiveManagerMainView;
import com.obtara.easylive.live.multiuserlive.view.ELMultiUserLiveManagerReadyView;
import com.obtara.easylive.live.multiuserlive.view.ELMultiUserLiveManagerSettingView;
import com.tortavio.R;

public final class ElMultiOperateViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    /**
     * Each panel is a custom view class, so fields here are typed as those classes and callers can
     * call their methods without casting.
     */
    @NonNull
    public final ELMultiUserLiveManagerMainView elMultiMainView2;
    @NonNull
    public final ELMultiUserLiveManagerReadyView elMultiReadyView2;
    @NonNull
    public final ELMultiUserLiveManagerSettingView elMultiSettingView2;
    @NonNull
    public final ELMultiOperateIntroView elMultiIntroView;

    private ElMultiOperateViewBinding(@NonNull FrameLayout rootView, @NonNull ELMultiUserLiveManagerMainView elMultiMainView2, @NonNull ELMultiUserLiveManagerReadyView elMultiReadyView2, @NonNull ELMultiUserLiveManagerSettingView elMultiSettingView2, @NonNull ELMultiOperateIntroView elMultiIntroView) {
        this.rootView = rootView;
        this.elMultiMainView2 = elMultiMainView2;
        this.elMultiReadyView2 = elMultiReadyView2;
        this.elMultiSettingView2 = elMultiSettingView2;
        this.elMultiIntroView = elMultiIntroView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Typed as FrameLayout to match the cast in bind.
        return rootView;
    }

    @NonNull
    public static ElMultiOperateViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a container that is not attached to any parent yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElMultiOperateViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent, but the view is added only when attachToParent is true,
        // and in that case parent must be non-null.
        View root = inflater.inflate(R.layout.el_multi_operate_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElMultiOperateViewBinding bind(@NonNull View rootView) {
        // findViewById returns the view already typed as its custom class; a view with this id but
        // a different class would throw ClassCastException on assignment.
        ELMultiUserLiveManagerMainView elMultiMainView2 = rootView.findViewById(R.id.el_multi_main_view2);
        ELMultiUserLiveManagerReadyView elMultiReadyView2 = rootView.findViewById(R.id.el_multi_ready_view2);
        ELMultiUserLiveManagerSettingView elMultiSettingView2 = rootView.findViewById(R.id.el_multi_setting_view2);
        ELMultiOperateIntroView elMultiIntroView = rootView.findViewById(R.id.el_multi_intro_view);
        // The layout's top view must be a FrameLayout or this cast throws ClassCastException.
        return new ElMultiOperateViewBinding((FrameLayout) rootView, elMultiMainView2, elMultiReadyView2, elMultiSettingView2, elMultiIntroView);
    }
}
