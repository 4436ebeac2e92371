/*
 * Wraps the single flag that the rank-hide result returns; compare generalListHide with 1 rather
 * than treating it as a boolean.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELRankHideResult implements Serializable {
    /**
     * 1：隐藏，0：显示
     */
    private int generalListHide;

    public int getGeneralListHide() {
        return generalListHide;
    }

    public void setGeneralListHide(int generalListHide) {
        this.generalListHide = generalListHide;
    }
}
