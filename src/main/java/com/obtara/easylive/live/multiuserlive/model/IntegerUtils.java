/*
 * Unboxes a nullable Integer into an int, substituting -1 for null, unless a Robust patch supplies
 * the result.
 */
package com.obtara.easylive.live.multiuserlive.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class IntegerUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int toInt(final Integer n) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{n}, null, changeQuickRedirect, true, 10701, new Class[]{Integer.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null input and an input of -1 both give -1.
        return (n != null) ? n : -1;
    }
}
