/*
 * Holds a single static ChangeQuickRedirect field and nothing else.
 */
package com.obtara.easylive.ui.guide;

import com.meituan.robust.ChangeQuickRedirect;

public class QuickRedirectHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
