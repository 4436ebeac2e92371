/*
 * Gson-mapped price response. It holds the first-recharge info, the list of pay entries, the list
 * of prices and a unit string, all filled by deserialization and read through getters.
 */
package com.obtara.easylive.golden.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.special.model.GoldPrice;

import java.io.Serializable;
import java.util.List;

public class GoldCoinPriceAndPayType implements Serializable {
    /**
     * The JSON keys differ from the field names ("firstRecharge", "payentries", "pricelist").
     * Renaming a field is harmless, but the annotation strings must match the server's keys.
     */
    @SerializedName("firstRecharge")
    private FirstPayInfo firstPayInfo;
    @SerializedName("payentries")
    private List<PayTypeInfo> payEntries;
    @SerializedName("pricelist")
    private List<GoldPrice> priceList;
    @SerializedName("unit")
    private String unit;

    public FirstPayInfo getFirstPayInfo() {
        return firstPayInfo;
    }

    public List<PayTypeInfo> getPayEntries() {
        return payEntries;
    }

    public List<GoldPrice> getPriceList() {
        return priceList;
    }

    public String getUnit() {
        return unit;
    }
}
