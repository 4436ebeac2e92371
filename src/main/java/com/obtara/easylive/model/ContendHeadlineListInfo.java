/*
 * One row of a headline contest list, pairing an anchor with a contributor; Gson fills both from
 * the keys "anchor" and "contributor", and either is null when its key is absent.
 */
package com.obtara.easylive.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContendHeadlineListInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("anchor")
    private ContendHeadlineUserInfo anchor;
    @SerializedName("contributor")
    private ContendHeadlineUserInfo contributor;

    public ContendHeadlineUserInfo getAnchor() {
        return anchor;
    }

    public ContendHeadlineUserInfo getContributor() {
        return contributor;
    }
}
