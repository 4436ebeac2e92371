/*
 * Serializable tab description with a numeric id, a numeric type and a display name.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A tab of the music station.
 */
public class ELMSTabListSubInfo implements Serializable {
    private int id;
    /**
     * type is stored separately from id, and nothing here ties the two together.
     */
    private int type;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
