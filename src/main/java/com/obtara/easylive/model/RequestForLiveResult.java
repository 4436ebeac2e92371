/*
 * Carries a single public desc string with no accessors.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class RequestForLiveResult implements Serializable {
    public String desc;
}
