/*
 * Serializable holder for a single category name, null until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * A song category.
 */
public class MusicCategory implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
