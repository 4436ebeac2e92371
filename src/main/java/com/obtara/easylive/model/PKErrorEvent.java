/*
 * Carries a PK error code, given to the constructor and held in a public field that stays
 * writable.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class PKErrorEvent implements Serializable {
    public int code;

    public PKErrorEvent(int code) {
        this.code = code;
    }
}
