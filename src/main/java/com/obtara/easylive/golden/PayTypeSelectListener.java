/*
 * Records the tapped pay type, read from the view's tag as an OrderType, on the activity and
 * persists its id as payTypeId for preselection on the next price load.
 */
package com.obtara.easylive.golden;

import android.view.View;

import com.obtara.easylive.golden.pay.OrderUtil;

class PayTypeSelectListener implements GoldPriceAdapter.PayTypeClickListener {

    final PersonalGoldActivity activity;

    PayTypeSelectListener(PersonalGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayTypeClick(View view) {
        activity.payType = (OrderUtil.OrderType) view.getTag();
        activity.prefsEditor.putInt("payTypeId", activity.payType.typeId);
        activity.prefsEditor.apply();
    }
}
