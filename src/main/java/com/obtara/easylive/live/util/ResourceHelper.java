/*
 * Looks up colors, dimensions, drawables, strings and the Resources object through one static
 * Context stored by setContext. setContext must run before any getter, since each getter
 * dereferences that context and a null one throws NullPointerException. A later setContext
 * replaces the context for every caller. Every getter first lets a Robust patch answer.
 */
package com.obtara.easylive.live.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ResourceHelper {
    /**
     * Read by all getters and kept until replaced; setContext stores it with no null check.
     */
    private static Context appContext;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Goes through Resources.getColor(int) with no theme and returns a packed ARGB int.
     */
    public static final int getColor2(@ColorRes int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 15028, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return appContext.getResources().getColor(id);
    }

    /**
     * Returns pixels as a float after density scaling; for example, a 16dp dimension on a density
     * 2.0 screen gives 32.0.
     */
    public static final float getDimension2(@DimenRes int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 15029, new Class[]{Integer.TYPE}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        return appContext.getResources().getDimension(id);
    }

    public static final Drawable getDrawable2(@DrawableRes int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 15027, new Class[]{Integer.TYPE}, Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        return appContext.getResources().getDrawable(id);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static final Resources getResources() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15030, new Class[0], Resources.class);
        if (proxy.isSupported) {
            return (Resources) proxy.result;
        }
        return appContext.getResources();
    }

    public static final String getString(@StringRes int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 15025, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return appContext.getString(id);
    }

    /**
     * formatArgs fill the string's format specifiers as String.format does; for a resource "%1$d
     * items" and the argument 3, the result is "3 items".
     */
    public static final String getFormattedString(@StringRes int id, Object... formatArgs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id), formatArgs}, null, changeQuickRedirect, true, 15026, new Class[]{Integer.TYPE, Object[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return appContext.getString(id, formatArgs);
    }
}
