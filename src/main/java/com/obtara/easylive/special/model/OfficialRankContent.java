/*
 * Holds one official-rank entry as a serializable bean of an integer type and title, cover and
 * schema strings, each read and written only through its own getter and setter.
 */
package com.obtara.easylive.special.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class OfficialRankContent implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed stream version lets saved instances still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 118033157422062265L;
    /**
     * Stays 0 until setType is called; the strings start null, and every setter stores its
     * argument unchecked, null included.
     */
    private int               type;
    private String            title;
    private String            cover;
    private String            schema;

    public String getCover() {
        return cover;
    }

    public String getSchema() {
        return schema;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
