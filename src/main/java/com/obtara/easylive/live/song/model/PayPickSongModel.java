/*
 * Describes one song request as Gson maps it from JSON: the request id, the song, the requesting
 * user, a coin amount, a popularity gain and several text fields. Identity is defined by payId
 * together with songInfo. Both equals and hashCode use exactly these two fields, so entries can be
 * found or removed in lists and hashed collections. Both methods defer to PatchProxy.proxy first
 * and return its result when it is supported.
 */
package com.obtara.easylive.live.song.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.Song;

import java.io.Serializable;

public class PayPickSongModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -4318874400298352763L;
    @SerializedName("payid")
    private int payId;
    @SerializedName("songinfo")
    private Song songInfo;
    @SerializedName("singid")
    private String singId;
    /**
     * Has no SerializedName, so Gson reads it from a key spelled like the field; desc and source
     * below work the same way.
     */
    private int coins;
    @SerializedName("userinfo")
    private BaseUserInfo userInfo;
    @SerializedName("incrpopular")
    private long incrPopular;
    private String desc;
    private String source;
    @SerializedName("picktime")
    private String pickTime;

    /**
     * Fields other than payId and songInfo, such as coins or userInfo, do not affect equality.
     * songInfo must be non-null on this side, or the final comparison throws NullPointerException;
     * the other side's songInfo is passed to Song.equals.
     */
    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 14848,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PayPickSongModel)) {
            return false;
        }

        PayPickSongModel that = (PayPickSongModel) obj;
        if (payId != that.payId) {
            return false;
        }

        return songInfo.equals(that.songInfo);
    }

    public int getCoins() {
        return coins;
    }

    public String getDesc() {
        return desc;
    }

    public long getIncrPopular() {
        return incrPopular;
    }

    public int getPayId() {
        return payId;
    }

    public String getPickTime() {
        return pickTime;
    }

    public String getSingId() {
        return singId;
    }

    public Song getSongInfo() {
        return songInfo;
    }

    public String getSource() {
        return source;
    }

    public BaseUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Combines the same two fields as equals, so equal objects get equal hashes: payId 2 with a
     * song hash of 5 gives 2 * 31 + 5 = 67. The int arithmetic wraps on overflow, and a null
     * songInfo throws.
     */
    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14849, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return payId * 31 + songInfo.hashCode();
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIncrPopular(long incrPopular) {
        this.incrPopular = incrPopular;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public void setSingId(String singId) {
        this.singId = singId;
    }

    public void setSongInfo(Song songInfo) {
        this.songInfo = songInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserInfo(BaseUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
