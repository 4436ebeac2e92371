/*
 * Serializable picker item holding a color, a name and a selection flag, all mutable through
 * setters.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * An audio effect of the effect picker.
 */
public class ELAudioEffectInfo implements Serializable {
    /**
     * Stored as a plain int color value, 0 until set.
     */
    private int bgColor;
    private String name;
    /**
     * False until setSelected(true). It is changed in place on the same instance.
     */
    private boolean selected;

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
