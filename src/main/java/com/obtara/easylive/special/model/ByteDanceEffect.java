/*
 * Serializable type with no fields, declaring only a fixed serialVersionUID.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;

public class ByteDanceEffect implements Serializable {
    private static final long serialVersionUID = 6463759073650182092L;
}
