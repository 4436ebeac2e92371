package com.obtara.easylive.golden.bean;

import java.io.Serializable;

/**
 * Holds one pay entry's integer id, read through its only getter.
 */
public class PayTypeInfo implements Serializable {

    private int id;

    public int getId() {
        return id;
    }
}
