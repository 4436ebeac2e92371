/*
 * Serializable message that holds a type string, an egg-task payload, barrage text and an int
 * barrage status, all as public fields.
 */
package com.obtara.easylive.live.websocket.model;

import com.obtara.easylive.model.ELEggMissionInfo;

import java.io.Serializable;

public class ELEggMissionMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public ELEggMissionInfo userEggTaskData;
    public String barragecontent;
    public int barragestatus;

}
