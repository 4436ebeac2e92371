/*
 * Represents one friend entry in the PK invite list, bound from JSON, and maps its status to the
 * row background, button drawable, button text colour and button label. The three STATE_ constants
 * drive every switch. In the three button methods, any other status, including the default 0 when
 * the key is missing, falls back to invite styling; getItemBackground greys the row only for
 * STATE_ACCEPT. The level getters read nested LevelInfo parts and return 0 whenever levelInfo or
 * the wanted sub-level is null.
 */
package com.obtara.easylive.model;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.tortavio.R;
import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.live.util.AppResources;

import java.io.Serializable;

public class PKFriend implements Serializable {
    public static final int STATE_INVITE = 1; // ”邀请“ 状态
    public static final int STATE_CANCEL = 2; // ”取消“状态
    public static final int STATE_ACCEPT = 3; // 正在PK 控制状态

    @SerializedName("gender")
    public int gender;
    @SerializedName("headphoto")
    public String headPhoto;
    public int status;
    @SerializedName("userid")
    public int userId;
    @SerializedName("nickname_blob")
    public String nicknameBlob;
    @SerializedName("levelinfo")
    public LevelInfo levelInfo;


    /**
     * Each call builds a new ColorDrawable, so rows never share one mutable drawable instance.
     */
    public Drawable getItemBackground() {
        if (this.status == STATE_ACCEPT) {
            return new ColorDrawable(AppResources.getColor(R.color.el_background_all_gray));
        } else {
            return new ColorDrawable(AppResources.getColor(R.color.el_white));
        }
    }

    public int getAnchorLevel() {
        // Both null checks are needed: an entry without levelinfo, or without its anchor part,
        // reports 0 instead of throwing.
        if (levelInfo != null && levelInfo.getAnchorlevel() != null) {
            return levelInfo.getAnchorlevel().getLevel();
        }
        return 0;
    }

    public int getPKLevel() {
        if (levelInfo != null && levelInfo.getPklevel() != null) {
            return levelInfo.getPklevel().getLevel();
        }
        return 0;
    }

    public Drawable getRightButtonBg() {
        //1-"邀请"状态 和 正在PK 控制状态; 2-”取消“选中样式；正在PK为"接入"状态
        switch (this.status) {
            case STATE_INVITE:{
                return AppResources.getDrawable(R.drawable.el_corner_pk_invite_red_bg);
            }
            case STATE_CANCEL: {
                return AppResources.getDrawable(R.drawable.el_corner_f5);
            }

            case STATE_ACCEPT : {
                return AppResources.getDrawable(R.drawable.el_corner_red_bg);
            }

            // Repeats the STATE_INVITE drawable so that an unknown status still renders as an
            // invite button.
            default:{
                return AppResources.getDrawable(R.drawable.el_corner_pk_invite_red_bg);
            }
        }


    }

    public int getRightButtonTextColor() {
        //1-"邀请"状态 和 正在PK 控制状态; 2-”取消“选中样式；正在PK为"接入"状态
        switch (this.status) {
            case STATE_INVITE: {
                return AppResources.getColor(R.color.el_red);
            }
            case STATE_CANCEL: {
                return AppResources.getColor(R.color.el_light_black);
            }

            case STATE_ACCEPT:{
                return AppResources.getColor(R.color.el_white);
            }

            // The red fallback matches the invite drawable and label chosen for the same unknown
            // status.
            default: return AppResources.getColor(R.color.el_red);
        }
    }

    public String getRightButtonText() {
        switch (this.status) {

            //1-"邀请"状态 和 正在PK 控制状态; 2-”取消“选中样式；正在PK为"接入"状态

            case STATE_INVITE :{
                return AppResources.getString(R.string.el_pk_friend_mode_btn_invite);
            }

            case STATE_CANCEL: {
                return AppResources.getString(R.string.cancel);
            }

            case STATE_ACCEPT: {
                return AppResources.getString(R.string.el_pk_friend_mode_btn_access);
            }

            default : {
                return AppResources.getString(R.string.el_pk_friend_mode_btn_invite);
            }

        }

    }

    public int getUserLevel() {
        if (levelInfo != null && levelInfo.getUserlevel() != null) {
            return levelInfo.getUserlevel().getLevel();
        }
        return 0;
    }
}
