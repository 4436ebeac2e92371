/*
 * Holds a geographic position with province, city, district and full-address text, read and
 * written by Gson under the annotated keys and by Java serialization; two checks judge whether the
 * coordinates are usable.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("longitude")
    private double longitude; //经度
    @SerializedName("latitude")
    private double latitude; //纬度
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("district")
    private String district;
    @SerializedName("fulladdress")
    private String fulladdress;
    /**
     * Starts at creation time in epoch milliseconds, so a parsed object lacking this key keeps the
     * time it was built.
     */
    @SerializedName("updateTime")
    private long updateTime = System.currentTimeMillis();

    public double getLongitude() {
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public double getLatitude() {
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getDistrict() {
        return district;
    }
    public void setDistrict(String district) {
        this.district = district;
    }
    public String getFullAddress() {
        return fulladdress;
    }
    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Treats zero, negative or NaN on either coordinate as empty; for example, latitude 30 with
     * longitude 0 is empty.
     */
    public boolean isEmpty() {
        return !(latitude > 0) || !(longitude > 0);
    }

    /**
     * Needs only one coordinate above zero, so that same 30/0 location is both empty and valid.
     */
    public boolean isValid() {
        return getLatitude() > 0 || getLongitude() > 0;
    }
}
