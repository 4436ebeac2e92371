/*
 * Wraps a single integer read from the JSON key dataint into dataInt; it stays 0 when that key is
 * missing.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ELSongIntModel implements Serializable {

    private static final long serialVersionUID = -3862971028136635336L;

    @SerializedName("dataint")
    private int dataInt;

    public int getDataInt() {
        return dataInt;
    }

    public void setDataInt(int dataInt) {
        this.dataInt = dataInt;
    }
}
