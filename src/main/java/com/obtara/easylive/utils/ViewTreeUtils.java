/*
 * Tests whether one view sits inside another by walking up the parent chain from the node,
 * counting the view itself as its own descendant.
 */
package com.obtara.easylive.utils;

import android.view.View;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ViewTreeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isDescendantOf(View node, View ancestor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{node, ancestor}, null, changeQuickRedirect, true, 20235, new Class[]{View.class, View.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (node != null && ancestor != null) {
                if (node == ancestor) {
                    return true;
                }
                // Recursion stops at a null node or a parent that is not a View, such as the view
                // root, and the result there is false.
                ViewParent parent = node.getParent();
                if (parent instanceof View) {
                    return isDescendantOf((View) parent, ancestor);
                }
            }
            return false;
        }
    }
}
