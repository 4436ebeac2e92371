/*
 * Holds a list of ELPKListItemModel rows, an int start and a title as a plain serializable model.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ELPKListModel implements Serializable {
    private static final long serialVersionUID = -7406318293634664235L;
    /**
     * Null until set.
     */
    private ArrayList<ELPKListItemModel> list;
    private int start;
    private String title;

    public ArrayList<ELPKListItemModel> getList() {
        return list;
    }

    public int getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public void setList(ArrayList<ELPKListItemModel> list) {
        this.list = list;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
