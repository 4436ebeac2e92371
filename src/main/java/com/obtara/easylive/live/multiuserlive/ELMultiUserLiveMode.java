/*
 * Lists the four live modes a stream can be in; their declaration order fixes the ordinals that
 * switch tables rely on.
 */
package com.obtara.easylive.live.multiuserlive;

import com.meituan.robust.ChangeQuickRedirect;

public enum ELMultiUserLiveMode {
    // 普通直播
    NORMAL_LIVE,
    // 单人直播
    SINGLE_USER_LIVE,
    // 多人直播
    MULTI_USER_LIVE,
    // pk 直播
    PK;

    public static ChangeQuickRedirect changeQuickRedirect;
}
