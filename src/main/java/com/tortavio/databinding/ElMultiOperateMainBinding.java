/*
 * Binds the multi-user main panel: close, intro and setting icons above a Material tab strip and a
 * view pager, all in a LinearLayout root. inflate builds the tree and bind finds the five views by
 * id, leaving callers to attach click handlers and to pair the tab strip with the pager's pages;
 * nothing here sets data or listeners.
 */
package com.tortavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.tortavio.R;

public final class ElMultiOperateMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView elMultiClose;
    @NonNull
    public final ImageView elMultiIntro;
    @NonNull
    public final ImageView elMultiSetting;
    /**
     * This is the Material TabLayout, unlike the app's own TabLayout class used by the room top
     * panel.
     */
    @NonNull
    public final TabLayout elMultiTabLayout;
    @NonNull
    public final ViewPager elMultiViewpager;

    private ElMultiOperateMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView elMultiClose, @NonNull ImageView elMultiIntro, @NonNull ImageView elMultiSetting, @NonNull TabLayout elMultiTabLayout, @NonNull ViewPager elMultiViewpager) {
        this.rootView = rootView;
        this.elMultiClose = elMultiClose;
        this.elMultiIntro = elMultiIntro;
        this.elMultiSetting = elMultiSetting;
        this.elMultiTabLayout = elMultiTabLayout;
        this.elMultiViewpager = elMultiViewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Typed as LinearLayout so callers can use its layout methods on the root directly.
        return rootView;
    }

    @NonNull
    public static ElMultiOperateMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a panel that is not attached anywhere yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElMultiOperateMainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against parent only for layout params; addView runs only when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.el_multi_operate_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElMultiOperateMainBinding bind(@NonNull View rootView) {
        ImageView elMultiClose = rootView.findViewById(R.id.el_multi_close);
        ImageView elMultiIntro = rootView.findViewById(R.id.el_multi_intro);
        ImageView elMultiSetting = rootView.findViewById(R.id.el_multi_setting);
        TabLayout elMultiTabLayout = rootView.findViewById(R.id.el_multi_tab_layout);
        ViewPager elMultiViewpager = rootView.findViewById(R.id.el_multi_viewpager);
        // The root must be a LinearLayout or the cast throws ClassCastException.
        return new ElMultiOperateMainBinding((LinearLayout) rootView, elMultiClose, elMultiIntro, elMultiSetting, elMultiTabLayout, elMultiViewpager);
    }
}
