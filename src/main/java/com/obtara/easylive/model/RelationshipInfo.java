/*
 * Holds one relationship summary: a head-photo string, a level and a score kept as strings, and a
 * nested RelationshipList that carries titles and task entries. It has only getters and setters,
 * and no field is validated or given a default, so any field never set reads as null.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class RelationshipInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String anchorheadphoto;
    /**
     * Null until setMyrelationshiptasklist is called, so callers must check it before reading its
     * titles or tasks.
     */
    private RelationshipList myrelationshiptasklist;
    private String relationshiplevel;
    private String relationshipscore;

    public String getAnchorheadphoto() {
        return anchorheadphoto;
    }

    public RelationshipList getMyrelationshiptasklist() {
        return myrelationshiptasklist;
    }

    public String getRelationshiplevel() {
        return relationshiplevel;
    }

    public String getRelationshipscore() {
        return relationshipscore;
    }

    public void setAnchorheadphoto(String anchorheadphoto) {
        this.anchorheadphoto = anchorheadphoto;
    }

    public void setMyrelationshiptasklist(
            RelationshipList myrelationshiptasklist) {
        this.myrelationshiptasklist = myrelationshiptasklist;
    }

    public void setRelationshiplevel(String relationshiplevel) {
        this.relationshiplevel = relationshiplevel;
    }

    public void setRelationshipscore(String relationshipscore) {
        this.relationshipscore = relationshipscore;
    }

}
