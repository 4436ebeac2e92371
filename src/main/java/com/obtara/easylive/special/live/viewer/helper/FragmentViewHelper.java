/*
 * Offers one static helper that collapses a viewer fragment's view by calling loadRelationship
 * with -1. A Robust patch can override the call first.
 */
package com.obtara.easylive.special.live.viewer.helper;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;

public class FragmentViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void collapseView(LiveViewerBaseFragment fragment, View view) {
        if (PatchProxy.proxy(new Object[]{fragment, view}, null, changeQuickRedirect, true, 18487, new Class[]{LiveViewerBaseFragment.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        fragment.loadRelationship(view, -1);
    }

}
