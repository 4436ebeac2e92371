/*
 * Declares an ARouter IProvider type for more anchors, with a static helper whose attach method
 * takes the provider and a context and leaves both untouched.
 */
package com.obtara.easylive.bridge;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public interface MoreAnchorsProvider extends com.alibaba.android.arouter.facade.template.IProvider {
    final class Helper {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Default initialization does nothing.
        public static void attach(MoreAnchorsProvider moreAnchorsProvider, Context context) {
        }
    }
}
