package com.obtara.easylive.bridge;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Provider contract; the nested Helper offers a default attach hook that callers may invoke
 * without effect.
 */
public interface MoreAnchorsProvider extends b.b.a.a.b.e.d_2 {
    final class Helper {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Default initialization does nothing.
        public static void attach(MoreAnchorsProvider moreAnchorsProvider, Context context) {
        }
    }
}
