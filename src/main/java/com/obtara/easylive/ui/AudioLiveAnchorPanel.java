/*
 * Owns one inflated anchor-list view and attaches it to, or detaches it from, a RelativeLayout on
 * request. The constructor inflates the layout once, using the fragment's bottom view only to
 * build layout params, and leaves it unattached. addToLayout puts a four-column vertical grid and
 * the given adapter on its RecyclerView and adds the container when it has no parent.
 * removeFromParent detaches it, so the two calls can alternate any number of times.
 */
package com.obtara.easylive.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.adapter.AudioLiveAnchorAdapter;

public class AudioLiveAnchorPanel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup container;
    final IntermediaryFloatLayerFragment fragment;

    public AudioLiveAnchorPanel(IntermediaryFloatLayerFragment fragment) {
        // With attachToRoot false the view is created but not added to the bottom view.
        container = (ViewGroup) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.el_view_audio_ml_layout, (ViewGroup) fragment.getBottomView(), false);
        this.fragment = fragment;
    }

    public void addToLayout(RelativeLayout parent, AudioLiveAnchorAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{parent, adapter}, this, changeQuickRedirect, false, 19064, new Class[]{RelativeLayout.class, AudioLiveAnchorAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        RecyclerView recyclerView = container.findViewById(R.id.audio_live_anchor_rv);
        // The layout manager and adapter are set again on every call, even when the container is
        // already attached, so a new adapter replaces the old one.
        recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 4, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The parent check stops a second call from adding a view that already has a parent, which
        // ViewGroup.addView does not allow.
        if (container.getParent() == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dimenToPx(container.getContext(), R.dimen.el_audio_ml_height));
            layoutParams.topMargin = DensityUtils.dimenToPx(container.getContext(), R.dimen.el_audio_ml_top_margin);
            parent.addView(container, layoutParams);
        }
    }

    public void removeFromParent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19063, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
    }
}
