/*
 * Holds PK settings as two public ints, enabled and levellimit, read straight from the fields.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class PkConfigInfo implements Serializable {

    public int enabled;
    public int levellimit;

    private static final long serialVersionUID = 1L;

}
