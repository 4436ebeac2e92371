/*
 * Response wrapper holding one self entry alongside a list of FansGroupUserInfo entries. Both stay
 * null until set and are returned as stored.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;
import java.util.List;

public class FansGroupResponseData implements Serializable{
    private FansGroupUserInfo self;
    private List<FansGroupUserInfo> list;

    public List<FansGroupUserInfo> getList() {
        return list;
    }

    public FansGroupUserInfo getSelf() {
        return self;
    }

    public void setList(List<FansGroupUserInfo> list) {
        this.list = list;
    }

    public void setSelf(FansGroupUserInfo self) {
        this.self = self;
    }
}
