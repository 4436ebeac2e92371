package com.obtara.foundation.viewpagerhelper;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 页面选中原因
 */
public enum PageSelectedFrom {
    /**
     * 无
     */
    Nothing,
    /**
     * Fragment 开始显示
     */
    PageResume,
    /**
     * Fragment 显示隐藏变化
     */
    PageHiddenChange,
    /**
     * ViewPager 切换
     */
    PageSwitch;

    /**
     * Robust patch hook field; it is not one of the enum constants.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
