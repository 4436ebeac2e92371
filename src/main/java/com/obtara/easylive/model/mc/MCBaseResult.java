/*
 * Minimal response shape with a public integer code and a message, neither checked here.
 */
package com.obtara.easylive.model.mc;

import java.io.Serializable;

/**
 * 处理MC 的服务的一些常规返回
 */

public class MCBaseResult implements Serializable {

    public int code;
    public String msg;
}
