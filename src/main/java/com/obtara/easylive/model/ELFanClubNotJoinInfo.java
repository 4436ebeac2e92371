/*
 * Carries a button label and a list of ELFanClubNotJoinListInfo entries as a serializable model.
 * The label is read from the JSON key iconText, not buttonText.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 未加入粉丝团时顶部展示数据
 */
public class ELFanClubNotJoinInfo implements Serializable {

    /**
     * Gson fills this from the key iconText, so renaming the Java field does not change the JSON
     * key it reads.
     */
    @SerializedName("iconText")
    private String buttonText;
    private ArrayList<ELFanClubNotJoinListInfo> list;

    public String getButtonText() {
        return buttonText;
    }

    public ArrayList<ELFanClubNotJoinListInfo> getList() {
        return list;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setList(ArrayList<ELFanClubNotJoinListInfo> list) {
        this.list = list;
    }
}
