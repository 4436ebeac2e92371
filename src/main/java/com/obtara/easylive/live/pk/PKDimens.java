/*
 * Returns fixed PK video window sizes, doubled when the screen is wider than 580 dp. The screen
 * check runs again on each call, so the values follow the current screen width. Each method first
 * asks the patch proxy and returns its value if one is supplied.
 */
package com.obtara.easylive.live.pk;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;

public class PKDimens {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 大的视频窗口宽
     */
    public static int getLargeWidth() {
        // A supported patch result replaces the computed value.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11000, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // For example, a 360 dp wide screen gets 345, and a 600 dp screen gets 690.
        return isLargeScreen() ? 690 : 345;
    }

    /**
     * 小的视频窗口高
     */
    public static int getSmallHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10998, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return isLargeScreen() ? 376 : 188;
    }

    /**
     * 大的视频窗口高
     */
    public static int getLargeHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10999, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return isLargeScreen() ? 750 : 375;
    }

    private static boolean isLargeScreen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11001, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The pixel width is converted to dp so the threshold does not depend on screen density.
        final int screenWidth = DensityUtils.pxToDp(ScreenUtils.getScreenWidth());
        // A width of exactly 580 dp counts as not large.
        return screenWidth > 580;
    }
}
