/*
 * Carries two ints that Gson reads from the JSON keys xiaoHuoXingNum and flushIntervalTime, with
 * plain accessors and no validation.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 小火星礼物数据模型(包含主播拥有的小火星hi币数以及随机流沙的时间间隔)
 */
public class ElSmallMarsGiftModel implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -4976256753165494702L;

    @SerializedName("xiaoHuoXingNum")
    private int xiaoHuoXingNum; //主播拥有的小火星hi币数
    @SerializedName("flushIntervalTime")
    private int flushIntervalTime;// 流沙随机时间间隔

    public int getFlushIntervalTime() {
        return flushIntervalTime;
    }

    public int getXiaoHuoXingNum() {
        return xiaoHuoXingNum;
    }

    public void setFlushIntervalTime(int flushIntervalTime) {
        this.flushIntervalTime = flushIntervalTime;
    }

    public void setXiaoHuoXingNum(int xiaoHuoXingNum) {
        this.xiaoHuoXingNum = xiaoHuoXingNum;
    }

}
