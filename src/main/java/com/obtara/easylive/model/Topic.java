/*
 * Holds a topic with its id, text, description, a list of head photo addresses and a clicked flag,
 * all read and written through plain accessors.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: Topic
 * @Description: 话题
 */
public class Topic implements Serializable {

    private static final long serialVersionUID = 1L;

    private int topicid;

    private String content;
    private String desc;
    private boolean isClicked;
    private List<String> headphotolist;

    /**
     * Sets only the id and content; desc and headphotolist stay null and isClicked stays false
     * until their setters run. No no-argument constructor is declared, so every instance needs
     * both values.
     */
    public Topic(int topicid, String content) {
        super();
        this.topicid = topicid;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getHeadphotolist() {
        return headphotolist;
    }

    public int getTopicid() {
        return topicid;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHeadphotolist(List<String> headphotolist) {
        this.headphotolist = headphotolist;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

}
