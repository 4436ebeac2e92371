/*
 * Holds a single public image string for a cover tag, read and written directly with no accessors.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class CoverTagInfo implements Serializable {
    public String image;
}
