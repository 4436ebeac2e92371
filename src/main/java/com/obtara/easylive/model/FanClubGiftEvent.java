/*
 * Event carrying which fan-club gift tab to show, given either to the constructor or through the
 * setter.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class FanClubGiftEvent implements Serializable {
    private static final long serialVersionUID = -3097273773232982166L;

    /**
     * Defaults to the first tab, 0, when the empty constructor is used.
     */
    private int tabPosition = 0;

    public FanClubGiftEvent() {
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public FanClubGiftEvent(int tabPosition) {
        this.tabPosition = tabPosition;
    }

}
