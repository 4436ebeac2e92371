/*
 * Holds the quick-gift config bound by field name, since no key is renamed: the combo_second
 * count, the LiveGift to offer and a message text.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELQuickGiftConfig implements Serializable {
    private int combo_second;
    private LiveGift info;
    private String msg;

    public int getCombo_second() {
        return combo_second;
    }

    public LiveGift getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCombo_second(int combo_second) {
        this.combo_second = combo_second;
    }

    public void setInfo(LiveGift info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
