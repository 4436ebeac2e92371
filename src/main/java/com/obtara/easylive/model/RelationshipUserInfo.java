/*
 * Extends SimpleUserInfo with relationship fields: an int level, plus a rank, a score, a level
 * name and a second level, all kept as strings.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class RelationshipUserInfo extends SimpleUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The only numeric field here, defaulting to 0 when never set. It is stored separately from
     * the string relationshiplevel, and nothing keeps the two in step.
     */
    private int rs_level;
    private String rs_rank;
    private String score;
    private String levelname;
    private String relationshiplevel;

    public String getLevelname() {
        return levelname;
    }

    public String getRelationshiplevel() {
        return relationshiplevel;
    }

    public int getRs_level() {
        return rs_level;
    }

    public String getRs_rank() {
        return rs_rank;
    }

    public String getScore() {
        return score;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setRelationshiplevel(String relationshiplevel) {
        this.relationshiplevel = relationshiplevel;
    }

    public void setRs_level(int rs_level) {
        this.rs_level = rs_level;
    }

    public void setRs_rank(String rs_rank) {
        this.rs_rank = rs_rank;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
