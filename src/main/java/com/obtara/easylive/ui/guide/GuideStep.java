/*
 * Holds one anchor entry: a View with its bounds, extra anchor data, a drawer, an active flag and
 * an int packing a style with a value. Steps are compared and hashed by the identity of their
 * View, so two steps on the same View count as one in hash-based collections.
 */
package com.obtara.easylive.ui.guide;

import android.graphics.Rect;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.ui.guide.drawer.GuideDrawer;

/**
 * 引导式定义信息
 */
public class GuideStep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Covers bits 31 and 30 of flags only.
     */
    public static final int StyleMask = 0xC0000000;

    /**
     * 是否激活
     */
    private boolean active;
    /**
     * 高两位为样式，低30位为对应的值
     */
    private int flags;
    /**
     * 锚点的View
     */
    public View view;
    /**
     * view对应的矩形区域大小。
     */
    public Rect bounds;

    /**
     * 扩展使用的锚点信息
     */
    public QuickRedirectHolder anchor;

    /**
     * 绘图工具
     */
    public GuideDrawer listener;

    /**
     * The parameter shadows the constant, which is reached through the class name; e.g. flags
     * 0x40000005 gives 5 for style 0x40000000 and 0 for 0x80000000.
     */
    public int getMaskedValue(int StyleMask) {
        if ((flags & GuideStep.StyleMask) == StyleMask) {
            // Integer.MAX_VALUE >> 1 is 0x3FFFFFFF, the low 30 bits.
            return flags & (Integer.MAX_VALUE >> 1);
        }
        return 0;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 19126, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (obj instanceof GuideStep) {
            // A reference comparison: steps are equal only when they share the same View object,
            // or when both views are null.
            return ((GuideStep) obj).view == this.view;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19127, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Consistent with equals: steps sharing a View get the same hash, and a null view hashes
        // to 0.
        return System.identityHashCode(view);
    }
}
