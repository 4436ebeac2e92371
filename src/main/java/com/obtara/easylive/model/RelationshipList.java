/*
 * Groups task entries under a left and a right title string. The list is stored and returned as
 * the same reference, so changes made through the list returned by getList show up in this object.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class RelationshipList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lefttitle;
    private List<RelationshipTaskInfo> list;
    private String righttitle;

    public String getLefttitle() {
        return lefttitle;
    }

    public List<RelationshipTaskInfo> getList() {
        return list;
    }

    public String getRighttitle() {
        return righttitle;
    }

    public void setLefttitle(String lefttitle) {
        this.lefttitle = lefttitle;
    }

    public void setList(List<RelationshipTaskInfo> list) {
        this.list = list;
    }

    public void setRighttitle(String righttitle) {
        this.righttitle = righttitle;
    }

}
