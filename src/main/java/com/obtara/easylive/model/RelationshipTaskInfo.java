/*
 * Describes one task row as five strings: name, content text, a rate, an award image and an award
 * count. Nothing is parsed here, so a caller that needs numbers must convert awardgiftcnt or
 * taskrate itself and handle empty or non-numeric text.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class RelationshipTaskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String awardgiftcnt;
    private String awardgiftimg;
    private String content;
    private String taskname;
    /**
     * The rate is kept as received text; the setter enforces no format or range.
     */
    private String taskrate;

    public String getAwardgiftcnt() {
        return awardgiftcnt;
    }

    public String getAwardgiftimg() {
        return awardgiftimg;
    }

    public String getContent() {
        return content;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getTaskrate() {
        return taskrate;
    }

    public void setAwardgiftcnt(String awardgiftcnt) {
        this.awardgiftcnt = awardgiftcnt;
    }

    public void setAwardgiftimg(String awardgiftimg) {
        this.awardgiftimg = awardgiftimg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public void setTaskrate(String taskrate) {
        this.taskrate = taskrate;
    }

}
