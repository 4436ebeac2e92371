/*
 * Exposes the inherited headPhoto and userId fields of BaseUserInfo under other getter names and
 * adds no state of its own.
 */
package com.obtara.easylive.special.model;

import com.obtara.easylive.model.BaseUserInfo;

import java.io.Serializable;

public class BaseSimpleUserInfo extends BaseUserInfo implements Serializable {

    public String getAnchorheadphoto() {
        return headPhoto;
    }

    public int getCbanchorid() {
        return userId;
    }
}
