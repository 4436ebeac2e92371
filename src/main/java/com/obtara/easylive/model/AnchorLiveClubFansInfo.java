/*
 * Holds a fan club's side-panel model and its name info together, with plain getters and setters;
 * both stay null until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class AnchorLiveClubFansInfo implements Serializable {
    private AnchorLiveClubFansModel fansModel; //粉丝侧边栏
    private ELFanClubName name; //粉丝团信息

    public AnchorLiveClubFansModel getFansModel() {
        return fansModel;
    }

    public ELFanClubName getName() {
        return name;
    }

    public void setFansModel(AnchorLiveClubFansModel fansModel) {
        this.fansModel = fansModel;
    }

    public void setName(ELFanClubName name) {
        this.name = name;
    }
}
