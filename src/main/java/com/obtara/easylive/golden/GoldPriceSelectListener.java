/*
 * Handles a tap on a price tile. It sends the amount to analytics and the live log, stores the
 * price as the activity's selection, persists its coin count and updates the pay button label with
 * the amount.
 */
package com.obtara.easylive.golden;

import com.obtara.easylive.R;
import com.obtara.easylive.live.badge.LiveLog;
import com.obtara.easylive.special.model.GoldPrice;
import com.obtara.easylive.utils.UmengAnalytics;

import java.util.HashMap;
import java.util.Map;

class GoldPriceSelectListener implements GoldPriceAdapter.PriceClickListener {

    final PersonalGoldActivity activity;

    GoldPriceSelectListener(PersonalGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPriceClick(GoldPrice price) {
        Map<String, String> mapVal = new HashMap<>();
        mapVal.put("type", price.getMoneyWithUnit());
        UmengAnalytics.onEventWithParams(activity, "我的星币_各个充值额度", mapVal);
        LiveLog.log(PersonalGoldActivity.TAG, "我的星币_各个充值额度:" + price.getMoneyWithUnit());
        activity.selectedPrice = price;
        // GoldPriceResponseListener compares this key with each price's coins on the next load to
        // preselect the same tile.
        activity.prefsEditor.putInt("goldPriceCoins", activity.selectedPrice.getCoins());
        activity.prefsEditor.apply();
        activity.confirmPayButton.setText(activity.getResources().getString(R.string.el_personal_gold_pay_btn, activity.selectedPrice.getMoney()));
    }
}
