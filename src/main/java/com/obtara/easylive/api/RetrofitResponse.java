/*
 * Generic reply envelope holding a string error code and a typed result.
 */
package com.obtara.easylive.api;

import java.io.Serializable;

public class RetrofitResponse<T> implements Serializable {

    public String errorcode;

    public T result;
}
