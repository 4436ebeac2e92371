/*
 * Holds a list of award groups and a scheme string. Both are set and read without checks.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

//宝箱魔盒
public class ELNewUserAwardsInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    private ArrayList<ELNewUserAwardsListInfo> awardList;

    /**
     * Stored as given; nothing here parses or validates it.
     */
    private String scheme;

    public ArrayList<ELNewUserAwardsListInfo> getAwardList() {
        return awardList;
    }

    public String getScheme() {
        return scheme;
    }

    public void setAwardList(ArrayList<ELNewUserAwardsListInfo> awardList) {
        this.awardList = awardList;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

}
