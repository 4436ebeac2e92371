/*
 * Holds a shared round index that starts at 1. reset sets it back to 1.
 */
package com.obtara.easylive.live.pk;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * PK阶段状态
 */
public class PKRoundState {
    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile static int sIndex = 1;

    public static int getIndex() {
        return sIndex;
    }

    public static void reset() {
        sIndex = 1;
    }
}
