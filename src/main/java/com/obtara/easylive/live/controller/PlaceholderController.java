/*
 * Subclasses BaseController with a Robust patch hook field and one method that always throws
 * NullPointerException.
 */
package com.obtara.easylive.live.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.easylive.live.controller.base.BaseController;

public class PlaceholderController extends BaseController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void placeholder() {
        throw new NullPointerException();
    }
}
