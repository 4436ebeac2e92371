/*
 * Wraps a list of tab entries in a serializable model. The list is null until set.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ELMSTabListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<ELMSTabListSubInfo> tabList;

    public ArrayList<ELMSTabListSubInfo> getTabList() {
        return tabList;
    }

    public void setTabList(ArrayList<ELMSTabListSubInfo> tabList) {
        this.tabList = tabList;
    }
}
