/*
 * Plain serializable holder of three integer codes: an icon status, a level and a status. Each one
 * defaults to 0 until it is set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class ELFanClubSessionInfo implements Serializable{
    /**
     * A fixed version id keeps Java-serialized instances readable across builds while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int iconStatus;
    private int level;
    private int status;

    public int getIconStatus() {
        return iconStatus;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public void setIconStatus(int iconStatus) {
        this.iconStatus = iconStatus;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
