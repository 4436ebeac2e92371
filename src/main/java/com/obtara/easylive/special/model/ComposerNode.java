/*
 * Holds an id, a name, and string and float arrays, with identity defined by the id alone.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;

public class ComposerNode implements Serializable {
    private int id;
    private float[] floatValues;
    private String[] stringValues;
    private String name;


    /**
     * The arrays are stored as given, not copied, so later changes made by the caller show through
     * this node.
     */
    public ComposerNode(int id, String name, String[] stringValues, float[] floatValues) {
        this.id = id;
        this.name = name;
        this.stringValues = stringValues;
        this.floatValues = floatValues;
    }

    public int getId() {
        return id;
    }

    public String[] getStringValues() {
        return stringValues;
    }

    public String getName() {
        return name;
    }

    public float[] getFloatValues() {
        return floatValues;
    }

    public void setFloatValues(float[] floatValues) {
        this.floatValues = floatValues;
    }

    /**
     * Two nodes are equal whenever their ids match, whatever their names or values, so a node with
     * updated floatValues still matches its older copy in sets and lists.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ComposerNode) {
            ComposerNode node = (ComposerNode) obj;
            if (node.id == this.id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns id itself, which agrees with equals: equal ids always give equal hashes.
     */
    @Override
    public int hashCode() {
        return this.id;
    }
}
