/*
 * Plain serializable result body holding an integer code and a message.
 */
package com.obtara.easylive.api;

import java.io.Serializable;

public class BaseCommonResponse implements Serializable {

    public int code;
    public String msg;
}
