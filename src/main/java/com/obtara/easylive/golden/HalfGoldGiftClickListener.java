/*
 * Click handler that routes to the adapter's first-recharge link and reports the click, only when
 * that info is non-null and its gift-icon flag equals 1.
 */
package com.obtara.easylive.golden;

import android.view.View;

import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.EmptyUtils;

public class HalfGoldGiftClickListener implements View.OnClickListener {
    final ELHalfGoldAdapter adapter;

    HalfGoldGiftClickListener(ELHalfGoldAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (EmptyUtils.isNotNull(adapter.firstRechargeInfo)) {
            if (adapter.firstRechargeInfo.getIsShowGiftIcon() == 1) {
                // The context is cast to ELHalfGoldActivity, so the adapter must hold that
                // activity as its context.
                SchemeRouter.route((ELHalfGoldActivity) adapter.context, adapter.firstRechargeInfo.getLink());
                ELActionNodeReport.reportClick("充值页", "首充送豪礼");
            }
        }
    }
}
