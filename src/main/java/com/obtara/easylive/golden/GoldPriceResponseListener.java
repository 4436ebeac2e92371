/*
 * Applies the price and pay-type response to the activity. It preselects the price whose coin
 * count matches the saved goldPriceCoins preference, or the first price when none matches. It
 * picks the saved pay type, then hands the data to the adapter and labels the pay button with the
 * chosen amount. GoldPriceSelectListener and PayTypeSelectListener write the preferences read
 * here.
 */
package com.obtara.easylive.golden;

import com.android.volley.error.VolleyError;
import com.obtara.easylive.R;
import com.obtara.easylive.golden.bean.GoldCoinPriceAndPayType;
import com.obtara.easylive.golden.pay.OrderUtil;
import com.obtara.easylive.net.callback.ApiCallback;
import com.obtara.easylive.utils.ListUtils;

class GoldPriceResponseListener extends ApiCallback<GoldCoinPriceAndPayType> {

    final PersonalGoldActivity activity;

    GoldPriceResponseListener(PersonalGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GoldCoinPriceAndPayType data, VolleyError error) {
        if (ListUtils.isNotNull(data)) {
            for (int i = 0; i < data.getPriceList().size(); i++) {
                // A missing preference defaults to 100 coins. The loop has no break, so with
                // several matching entries the last one becomes selectedPrice.
                if (activity.prefs.getInt("goldPriceCoins", 100) == data.getPriceList().get(i).getCoins()) {
                    activity.selectedPrice = data.getPriceList().get(i);
                    data.getPriceList().get(i).setClicked(true);
                    activity.priceSelected = true;
                }
            }
            // When no match is found and the list is not empty, the first price is used.
            if (!activity.priceSelected && !data.getPriceList().isEmpty()) {
                activity.selectedPrice = data.getPriceList().get(0);
                data.getPriceList().get(0).setClicked(true);
                activity.confirmPayButton.setText(activity.getResources().getString(R.string.el_personal_gold_pay_btn, activity.selectedPrice.getMoney()));
            }
            // A missing payTypeId defaults to the WEIXIN type id, and any saved id other than
            // ALIPAY_EXPRESS leads to WEIXIN.
            if (activity.prefs.getInt("payTypeId", OrderUtil.OrderType.WEIXIN.typeId) == OrderUtil.OrderType.ALIPAY_EXPRESS.typeId) {
                activity.payType = OrderUtil.OrderType.ALIPAY_EXPRESS;
                activity.goldPriceAdapter.setSelectedPayTypeId(8001);
            } else {
                activity.payType = OrderUtil.OrderType.WEIXIN;
                activity.goldPriceAdapter.setSelectedPayTypeId(9000);
            }
            // The clicked flags and the selected pay type id are set before this call, so the data
            // given to the adapter already carries the selection.
            activity.goldPriceAdapter.setData(data);
            // This runs on both paths, so the label always matches selectedPrice when one is set.
            if (activity.selectedPrice != null) {
                activity.confirmPayButton.setText(activity.getResources().getString(R.string.el_personal_gold_pay_btn, activity.selectedPrice.getMoney()));
            }
        }
    }
}
