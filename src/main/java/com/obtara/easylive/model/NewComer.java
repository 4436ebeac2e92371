/*
 * Read-only flag bound from the isnewcomer key. It has no setter, so it changes only through
 * deserialization, and it is false when the key is absent.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewComer implements Serializable {
    @SerializedName("isnewcomer")
    private boolean isNewComer; // 是否是新人

    private static final long serialVersionUID = 6068260831001523261L;

    public boolean isNewComer() {
        return isNewComer;
    }
}
