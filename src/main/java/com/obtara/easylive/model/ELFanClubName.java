package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * The name of an anchor's fan club.
 */
public class ELFanClubName implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
