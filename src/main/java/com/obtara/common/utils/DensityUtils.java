/*
 * Converts between dp, sp and pixels using the system display metrics, and reads dimension
 * resources as pixel sizes. Each method first asks the patch redirect and returns its result when
 * supported; otherwise it computes the value locally.
 */
package com.obtara.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(float dp) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, 5826, new Class[]{Float.TYPE}, Integer.TYPE);
        // Adding 0.5 before the int cast rounds to nearest for positive values: at density 2.75,
        // 10dp gives 27.5 + 0.5 = 28 px.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : (int) ((Resources.getSystem().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static int pxToDp(float px) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Float(px)}, null, changeQuickRedirect, true, 5827, new Class[]{Float.TYPE}, Integer.TYPE);
        // Uses the system-wide metrics rather than a Context; 31 px at density 2.0 gives 15.5 +
        // 0.5 = 16 dp.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : (int) ((px / Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    public static int pxToSp(float px) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Float(px)}, null, changeQuickRedirect, true, 5828, new Class[]{Float.TYPE}, Integer.TYPE);
        // scaledDensity includes the user's font scale, so the same pixel count yields fewer sp
        // when larger text is chosen.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : (int) ((px / Resources.getSystem().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static int dimenToPx(Context context, int dimenIds) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Integer(dimenIds)}, null, changeQuickRedirect, true, 5831, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        // getDimensionPixelSize rounds to whole pixels and keeps any nonzero size at least one
        // pixel.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : context.getResources().getDimensionPixelSize(dimenIds);
    }
}
