package com.tortavio.models;

import com.google.gson.Gson;

public class ElExtraData {
    public String itemIcon;

    public ElExtraData(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
