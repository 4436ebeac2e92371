/*
 * Resolves the more-anchors screen as a fragment through its ARouter path, using one holder
 * instance exposed as DEFAULT. createFragment returns a Robust patch result when one applies, and
 * otherwise navigates to the path from getPath.
 */
package com.obtara.easylive.bridge;

import com.alibaba.android.arouter.launcher.ARouter;
import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface MoreAnchorsBridge {
    final class MoreAnchorsHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        static final MoreAnchorsHolder INSTANCE = new MoreAnchorsHolder();

        private MoreAnchorsHolder() {
        }

        public String getPath() {
            return "/sync_main/bridge_impl/el_more_anchors";
        }

        public Fragment createFragment() {
            // PatchProxy sets isSupported only when changeQuickRedirect holds a patch for this
            // method, and its result is then returned unchanged, so none of the routing below
            // runs.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6749, new Class[0], Fragment.class);
            if (result.isSupported) {
                return (Fragment) result.result;
            }
            // Resolve the route and accept the result only if it is a fragment.
            Object navigation = ARouter.getInstance().build(getPath()).navigation();
            return navigation instanceof Fragment ? (Fragment) navigation : null;
        }
    }

    MoreAnchorsHolder DEFAULT = MoreAnchorsHolder.INSTANCE;
}
