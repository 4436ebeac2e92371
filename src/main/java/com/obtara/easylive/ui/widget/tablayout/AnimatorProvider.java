/*
 * Supplies ValueAnimatorCompat instances to the tab layout code. getAnimator hands off to a single
 * shared factory, which is built once in the static initializer and returns a new wrapper on each
 * call. The backing implementation is picked from the device API level each time an animator is
 * created. Both methods first let Robust's PatchProxy return a replacement result through
 * changeQuickRedirect.
 */
package com.obtara.easylive.ui.widget.tablayout;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Helper class which provides the appropriate {@link ValueAnimatorCompat} implementation for the
 * current API version.
 */
public class AnimatorProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    static final ValueAnimatorCompat.AnimatorCreator factory;

    static {
        factory = new ValueAnimatorCompat.AnimatorCreator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ValueAnimatorCompat createAnimator() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 19711, new Class[]{}, ValueAnimatorCompat.class);
                if (proxyResult.isSupported){
                    return (ValueAnimatorCompat) proxyResult.result;
                }
                // On API 12 (HONEYCOMB_MR1) or later the framework ValueAnimator implementation is
                // wrapped. A device at API 10, for example, gets LegacyValueAnimatorImpl instead.
                return new ValueAnimatorCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1
                        ? new HoneycombValueAnimatorImpl()
                        : new LegacyValueAnimatorImpl());
            }
        };
    }

    static ValueAnimatorCompat getAnimator() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 19709, new Class[]{}, ValueAnimatorCompat.class);
        if (proxyResult.isSupported){
            return (ValueAnimatorCompat) proxyResult.result;
        }
        return factory.createAnimator();
    }
}
