/*
 * Holds an id, a URL, a description and a repetition count as plain serializable fields, with
 * getters and setters and no logic.
 */
package com.obtara.easylive.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ForceliveEntity implements Serializable {

    /**
     * Public static hook left for the Robust hot-patch library; being static, it holds no
     * per-instance state and is not written by Java serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String id;
    private String url;
    private String desc;
    /**
     * Accepts any int; zero or negative values are not rejected here.
     */
    private int repetition;

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public int getRepetition() {
        return repetition;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRepetition(int repetition) {
        this.repetition = repetition;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
