/*
 * Holds a default index of -1, visible only within this package.
 */
package com.obtara.common.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class Defaults {
    public static ChangeQuickRedirect changeQuickRedirect;
    static int defaultIndex = -1;
}
