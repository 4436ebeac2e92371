/*
 * Serializable holder for two customizable page strings, aboutpage and authreward, each with a
 * plain getter and setter. Neither is formatted or checked, and both stay null until assigned or
 * deserialized.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 存放一些定制化的数据
 */

public class CustomizedMsg implements Serializable {

    private static final long serialVersionUID = -2923032331218902819L;
    /**
     * 关于我们协议
     */
    private String            aboutpage;

    /**
     * 我要认证
     */
    private String authreward;

    public String getAboutpage() {
        return aboutpage;
    }

    public String getAuthreward() {
        return authreward;
    }

    public void setAboutpage(String aboutpage) {
        this.aboutpage = aboutpage;
    }

    public void setAuthreward(String authreward) {
        this.authreward = authreward;
    }
}
