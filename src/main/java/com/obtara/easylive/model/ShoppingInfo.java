/*
 * One shopping item read by Gson; all five fields, price and id included, are kept as strings, so
 * no number parsing happens.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingInfo implements Serializable {
    @SerializedName("img")
    public String img;
    @SerializedName("name")
    public String name;
    @SerializedName("price")
    public String price;
    @SerializedName("taobaourl")
    public String taobaourl;
    @SerializedName("id")
    public String id;
}
