/*
 * Click handler that opens the adapter's first-recharge gift link and then reports the click, only
 * when that info is non-null and its gift-icon flag is 1.
 */
package com.obtara.easylive.golden;

import android.view.View;

import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.EmptyUtils;

public class PersonalGoldGiftClickListener implements View.OnClickListener {
    final PersonalGoldAdapter adapter;

    PersonalGoldGiftClickListener(PersonalGoldAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (EmptyUtils.isNotNull(adapter.firstRechargeInfo)) {
            if (adapter.firstRechargeInfo.getIsShowGiftIcon() == 1) {
                // Casting the context to PersonalGoldActivity means the adapter must be built with
                // that activity.
                SchemeRouter.route((PersonalGoldActivity) adapter.context, adapter.firstRechargeInfo.getLink());
                ELActionNodeReport.reportClick("充值页", "首充送豪礼");
            }
        }
    }
}
