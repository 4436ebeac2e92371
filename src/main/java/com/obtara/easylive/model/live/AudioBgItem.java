/*
 * Holds one audio-room background image in a large and a small variant. Each variant comes either
 * from a drawable resource id or from a URL string. For each variant, a resource id of 0 means the
 * URL is used, and any other id means the resource is used; both the Uri getters and
 * renderBigImage follow this rule. The item can cross process or activity boundaries through
 * Parcelable, and it is also Serializable. id and status are stored as strings and exposed as
 * ints.
 */
package com.obtara.easylive.model.live;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.ParseUtils;

import java.io.Serializable;

public class AudioBgItem implements Serializable,Parcelable {
    private int bigImgRes;
    private int smallImgRes;
    private String bigImgUrl;
    private String smallImgUrl;
    private String id;
    private int type;
    private String status;

    public AudioBgItem(String bigImgUrl, int bigImgRes, int smallImgRes) {
        this.bigImgUrl = bigImgUrl;
        this.bigImgRes = bigImgRes;
        this.smallImgRes = smallImgRes;
    }

    /**
     * Leaves both resource ids at 0, so both Uri getters parse the given URLs.
     */
    public AudioBgItem(String bigImgUrl, String smallImgUrl) {
        this.bigImgUrl = bigImgUrl;
        this.smallImgUrl = smallImgUrl;
    }

    public AudioBgItem(String id, String bigImgUrl, String smallImgUrl, int type, String status) {
        this.id = id;
        this.bigImgUrl = bigImgUrl;
        this.smallImgUrl = smallImgUrl;
        this.type = type;
        this.status = status;
    }

    public Uri getBigImageUri() {
        if (bigImgRes == 0) {
            return Uri.parse(bigImgUrl);
        } else {
            return Uri.parse("android.resource://" + AppUtils2.getAppContext().getResources().getResourcePackageName(bigImgRes)
                    + "/" + AppUtils2.getAppContext().getResources().getResourceTypeName(bigImgRes) + "/" + AppUtils2.getAppContext().getResources().getResourceEntryName(bigImgRes));
        }
    }

    public int getBigImgRes() {
        return bigImgRes;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    /**
     * The String id is converted through ParseUtils.parseInt; setId stores it back with
     * String.valueOf, so the int round-trips through text.
     */
    public int getId() {
        return ParseUtils.parseInt(id);
    }

    /**
     * Takes the text after the last slash and strips ".png", so a/b/bg_01.png yields bg_01. With
     * no slash, lastIndexOf returns -1 and the whole string is kept. A null or empty URL yields
     * "".
     */
    public String getImageKey() {
        if (!TextUtils.isEmpty(bigImgUrl)) {
            int index = bigImgUrl.lastIndexOf("/");
            String imgAsset = bigImgUrl.substring(index + 1);
            // replace removes every ".png" occurrence, not only a trailing one.
            return imgAsset.replace(".png", "");
        }
        return "";
    }

    /**
     * Same rule as getBigImageUri, applied to the small variant's resource id and URL.
     */
    public Uri getSmallImageUri() {
        if (smallImgRes == 0) {
            return Uri.parse(smallImgUrl);
        } else {
            return Uri.parse("android.resource://" + AppUtils2.getAppContext().getResources().getResourcePackageName(smallImgRes)
                    + "/" + AppUtils2.getAppContext().getResources().getResourceTypeName(smallImgRes) + "/" + AppUtils2.getAppContext().getResources().getResourceEntryName(smallImgRes));
        }
    }

    public int getSmallImgRes() {
        return smallImgRes;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public int getStatus() {
        return ParseUtils.parseInt(status);
    }

    public int getType() {
        return type;
    }

    /**
     * A resource id of 0 routes the URL through ELImageManager as a Uri model with the given
     * ImageView; otherwise the drawable is set directly and no loader is involved.
     */
    public void renderBigImage(Context context, ImageView iv) {
        if (bigImgRes == 0) {
            ELImageManager.ImageOptions option = ELImageManager.ImageOptions.create();
            option.setModel(Uri.parse(bigImgUrl));
            option.setImageView(iv);
            ELImageManager.loadWithOptions(context, "", option);
        } else {
            iv.setImageResource(bigImgRes);
        }
    }

    public void setBigImgRes(int bigImgRes) {
        this.bigImgRes = bigImgRes;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public void setId(int id) {
        this.id = String.valueOf(id);
    }

    public void setSmallImgRes(int smallImgRes) {
        this.smallImgRes = smallImgRes;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public void setStatus(int status) {
        this.status = String.valueOf(status);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.bigImgUrl);
        dest.writeString(this.smallImgUrl);
        dest.writeInt(this.bigImgRes);
        dest.writeInt(this.smallImgRes);
        dest.writeInt(this.type);
        dest.writeString(this.status);
    }

    protected AudioBgItem(Parcel in) {
        this.id = in.readString();
        this.bigImgUrl = in.readString();
        this.smallImgUrl = in.readString();
        this.bigImgRes = in.readInt();
        this.smallImgRes = in.readInt();
        this.type = in.readInt();
        this.status = in.readString();
    }

    /**
     * Required by Parcelable; unparcelling goes through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AudioBgItem> CREATOR = new Parcelable.Creator<AudioBgItem>() {
        @Override
        public AudioBgItem createFromParcel(Parcel source) {
            return new AudioBgItem(source);
        }

        @Override
        public AudioBgItem[] newArray(int size) {
            return new AudioBgItem[size];
        }
    };
}
