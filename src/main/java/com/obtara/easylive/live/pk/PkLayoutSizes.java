/*
 * Returns three fixed PK heights, each doubled on screens wider than 580 dp; for example, a 600 dp
 * wide screen gets 690 from getPkHeightLarge instead of 345.
 */
package com.obtara.easylive.live.pk;

import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.utils.DisplayUtil;

/**
 * pk的高度值
 */

public class PkLayoutSizes {

    public static int getPkHeightLarge() {
        return isLargeScreen() ? 690 : 345;
    }

    public static int getPkHeightSmall() {
        return isLargeScreen() ? 376 : 188;
    }

    public static int getPkHeightMedium() {
        return isLargeScreen() ? 750 : 375;
    }

    private static boolean isLargeScreen() {
        return DisplayUtil.pxToDp(ScreenUtils.getScreenWidth()) > 580;
    }
}
