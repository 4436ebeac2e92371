/*
 * Describes one rank-list subtitle tab with a name, an int type and an int defaultshow flag.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class RanklistSubtitle implements Serializable {
    private static final long serialVersionUID = 1L;

    private int defaultshow;
    private String name;
    private int type;

    public int getDefaultshow() {
        return defaultshow;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isDefaultShow() {
        // Only the exact value 1 counts as shown by default; 0, 2 or -1 all give false.
        if (1 == defaultshow) {
            return true;
        }
        return false;
    }

    public void setDefaultshow(int defaultshow) {
        this.defaultshow = defaultshow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
