/*
 * Static helpers that attach a view to a viewer fragment's root view, which must already exist and
 * be a ViewGroup for the cast to succeed.
 */
package com.obtara.easylive.special.live.receiver.helper;

import android.view.View;
import android.view.ViewGroup;

import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;

public class ViewerFragmentHelper {

    /**
     * 将View集成到receiver fragment中
     */
    public static void addViewToFragment(LiveViewerBaseFragment fragment, View childView) {
        ((ViewGroup) fragment.getView()).addView(childView, -1);
    }

    public static void addViewToFragmentAt(LiveViewerBaseFragment fragment, View childView, int index) {
        ((ViewGroup) fragment.getView()).addView(childView, index);
    }

}
