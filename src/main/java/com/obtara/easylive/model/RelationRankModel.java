/*
 * Holds a relationship ranking: list carries the ranked users and self a separate entry for the
 * viewing user. Both are null until set or bound.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

public class RelationRankModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<RelationshipUserInfo> list;
    private RelationshipUserInfo self;

    public List<RelationshipUserInfo> getList() {
        return list;
    }

    public RelationshipUserInfo getSelf() {
        return self;
    }

    public void setList(List<RelationshipUserInfo> list) {
        this.list = list;
    }

    public void setSelf(RelationshipUserInfo self) {
        this.self = self;
    }
}
