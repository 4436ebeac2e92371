/*
 * Abstract base with no behavior, only a shared static ChangeQuickRedirect field.
 */
package com.obtara.easylive.live.controller.base;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseController() {
    }
}
