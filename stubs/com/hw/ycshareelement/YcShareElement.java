package com.hw.ycshareelement;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;

/**
 * Stand-in for YcShareElement (com.hw.ycshareelement): shared-element activity transitions. Both pages name their
 * i-th shared view alike, so the transition matches them.
 */
public class YcShareElement {
    private static final String TRANSITION_NAME_PREFIX = "yc_share_element_";

    private static void nameViews(IShareElements shareElements) {
        ShareElementInfo[] infos = shareElements == null ? null : shareElements.getShareElements();
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length; i++) {
            if (infos[i] != null && infos[i].getView() != null) {
                infos[i].getView().setTransitionName(TRANSITION_NAME_PREFIX + i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static Bundle buildOptionsBundle(Activity activity, IShareElements shareElements) {
        ShareElementInfo[] infos = shareElements == null ? null : shareElements.getShareElements();
        if (infos == null || infos.length == 0) {
            return null;
        }
        nameViews(shareElements);
        java.util.List<Pair<View, String>> pairs = new java.util.ArrayList<>();
        for (ShareElementInfo info : infos) {
            if (info != null && info.getView() != null) {
                pairs.add(Pair.create(info.getView(), info.getView().getTransitionName()));
            }
        }
        return ActivityOptions.makeSceneTransitionAnimation(activity, pairs.toArray(new Pair[0])).toBundle();
    }

    public static void setEnterTransitions(Activity activity, IShareElements shareElements) {
        nameViews(shareElements);
        activity.postponeEnterTransition();
    }

    public static void postStartTransition(final Activity activity) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                decor.getViewTreeObserver().removeOnPreDrawListener(this);
                activity.startPostponedEnterTransition();
                return true;
            }
        });
        decor.invalidate();
    }
}
