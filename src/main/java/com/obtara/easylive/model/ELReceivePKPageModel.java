/*
 * Pairs the two lists shown on the receiving PK page, friends and recommendations, each an
 * ELPKListModel; both are null after the empty constructor until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 接收连麦界面回传数据
 */
public class ELReceivePKPageModel implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -7073371803976918331L;

    private ELPKListModel friendList;
    private ELPKListModel recommendList;

    public ELReceivePKPageModel() {
    }

    public ELPKListModel getFriendList() {
        return friendList;
    }

    public ELPKListModel getRecommendList() {
        return recommendList;
    }

    public void setFriendList(ELPKListModel friendList) {
        this.friendList = friendList;
    }


    public void setRecommendList(ELPKListModel recommendList) {
        this.recommendList = recommendList;
    }
}
