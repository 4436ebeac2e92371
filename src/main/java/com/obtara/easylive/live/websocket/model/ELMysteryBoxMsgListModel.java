/*
 * Groups mystery box items under one category number; Gson fills list from the key "list", and it
 * stays null rather than empty when that key is absent, so callers must null-check before
 * iterating.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ELMysteryBoxMsgListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int category;
    private ArrayList<ELMysteryBoxMsgItemModel> list;

    public int getCategory() {
        return category;
    }

    public ArrayList<ELMysteryBoxMsgItemModel> getList() {
        return list;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setList(ArrayList<ELMysteryBoxMsgItemModel> list) {
        this.list = list;
    }
}
