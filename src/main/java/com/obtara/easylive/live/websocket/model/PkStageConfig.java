/*
 * Serializable group of start-time and seconds ints for four stages, plus a threshold, flags and a
 * PkPropInfo.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class PkStageConfig implements Serializable {
    private static final long serialVersionUID = 6924005171462722953L;

    public int firstbloodstarttime;
    public int firstbloodseconds;
    public int attackstarttime;
    public int attackseconds;
    public int competepropstarttime;
    public int competepropseconds;
    public int competescreenstarttime;
    public int competescreenseconds;
    public int competescreenthreshold;
    public int enablecompetescreen;

    /**
     * Only the value 1 gives true; any other int, including the default 0 left when the key is
     * absent, gives false.
     */
    public boolean enableCompeteScreen() {
        return enablecompetescreen == 1;
    }

    public PkPropInfo propinfo;
    public boolean isfirstblooded;

}
