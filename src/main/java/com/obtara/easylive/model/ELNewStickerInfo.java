/*
 * Sticker data that can travel either Java-serialized or as an Android Parcel: id, title,
 * position, image url, text, word color, type and a text centre. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. Equality and hashing use
 * only id.
 */
package com.obtara.easylive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.utils.ParseUtils;

import java.io.Serializable;

public class ELNewStickerInfo implements Serializable,Parcelable{
    public int id;
    public String title;
    @SerializedName("pointx")
    public float pointX;
    @SerializedName("pointy")
    public float pointY;
    public String url;
    public String content;
    @SerializedName("wordcolor")
    public String wordColor;
    @SerializedName("toytype")
    public int toyType; //0:普通贴纸 1:礼物动画贴纸

    /**
     * Kept as strings; the getters convert them through ParseUtils.parseFloat, and the setters
     * store String.valueOf of the float.
     */
    private String textCenterX;//贴纸文字x坐标
    private String textCenterY;//贴纸文字y坐标

    /**
     * The read order must match writeToParcel exactly: int id, title, int toyType, url, wordColor,
     * content, the two text-centre strings, then the two floats. Swapping any pair shifts every
     * value read after it.
     */
    protected ELNewStickerInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        toyType=in.readInt();
        url = in.readString();
        wordColor = in.readString();
        content = in.readString();
        textCenterX = in.readString();
        textCenterY = in.readString();
        pointX = in.readFloat();
        pointY = in.readFloat();
    }

    /**
     * Parses on every call, and for a null or non-numeric string it returns whatever
     * ParseUtils.parseFloat yields.
     */
    public float getTextCenterX() {
        return ParseUtils.parseFloat(textCenterX);
    }

    public float getTextCenterY() {
        return ParseUtils.parseFloat(textCenterY);
    }

    /**
     * For example, 12.5f is stored as the string 12.5, which getTextCenterY parses back.
     */
    public void setTextCenterY(float textCenterY) {
        this.textCenterY = String.valueOf(textCenterY);
    }

    public void setTextCenterX(float textCenterX) {
        this.textCenterX = String.valueOf(textCenterX);
    }

    public static final Creator<ELNewStickerInfo> CREATOR = new Creator<ELNewStickerInfo>() {
        @Override
        public ELNewStickerInfo createFromParcel(Parcel in) {
            return new ELNewStickerInfo(in);
        }

        @Override
        public ELNewStickerInfo[] newArray(int size) {
            return new ELNewStickerInfo[size];
        }
    };

    /**
     * Two stickers with the same id are equal even if their title, position or text differ, so
     * collections treat them as one entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ELNewStickerInfo that = (ELNewStickerInfo) o;

        if (that.id != this.id) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, which also compares only id.
        return id ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; see the Parcel constructor for the field order this must match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(toyType);
        dest.writeString(url);
        dest.writeString(wordColor);
        dest.writeString(content);
        dest.writeString(textCenterX);
        dest.writeString(textCenterY);
        dest.writeFloat(pointX);
        dest.writeFloat(pointY);
    }
}
