/*
 * One award group: a type string, a receive status and its item list. The constants name the three
 * status codes.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

//宝箱魔盒
public class ELNewUserAwardsListInfo implements Serializable {

    /**
     * Codes compared against status: 1 means received, 0 means available but not yet received, and
     * -1 means not available.
     */
    public static final int EL_NEW_USER_BOX_RECEIVE_STATE_RECEIVED = 1;
    public static final int EL_NEW_USER_BOX_RECEIVE_STATE_NOT_RECEIVED = 0;
    public static final int EL_NEW_USER_BOX_RECEIVE_STATE_CAN_NOT_RECEIVED = -1;
    private static final long serialVersionUID = 1L;

    // -1 不可领取, 0 可领取未领取,  1 已领取

    private String type;
    /**
     * Accepts any int, and nothing limits it to the three constants. It is 0 when unset, which
     * matches the available-but-not-received code.
     */
    private int status;
    private ArrayList<ELNewUserAwardsItemInfo> list;

    public ArrayList<ELNewUserAwardsItemInfo> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setList(ArrayList<ELNewUserAwardsItemInfo> list) {
        this.list = list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
