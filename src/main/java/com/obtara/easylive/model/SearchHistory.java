/*
 * Holds one search entry's text and id. Both setters return this, so calls can be chained, as in
 * new SearchHistory().setContent(text).setId(id).
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class SearchHistory implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public SearchHistory setContent(String content) {
        this.content = content;
        return this;
    }

    public SearchHistory setId(String id) {
        this.id = id;
        return this;
    }

}
