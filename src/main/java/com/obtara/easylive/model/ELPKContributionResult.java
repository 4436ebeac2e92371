/*
 * Holds a list of ELPKContributionItemInfo rows and an int start. Both are plain fields with no
 * derived values.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class ELPKContributionResult implements Serializable {

    private static final long serialVersionUID = 6566093442972272531L;

    /**
     * 0 until set.
     */
    private int start;
    private List<ELPKContributionItemInfo> list;

    public List<ELPKContributionItemInfo> getList() {
        return list;
    }

    public int getStart() {
        return start;
    }

    public void setList(List<ELPKContributionItemInfo> list) {
        this.list = list;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
