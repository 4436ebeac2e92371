/*
 * Generic reply envelope holding an integer code, a message and a typed data payload, with a fixed
 * serialVersionUID.
 */
package com.obtara.easylive.api;

import java.io.Serializable;

public class NewResponse<T> implements Serializable {

    private static final long serialVersionUID = -1029248192609273752L;

    public int code;
    public String msg;
    public T data;

}
