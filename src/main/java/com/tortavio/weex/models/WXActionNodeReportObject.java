/*
 * Serializable holder for one action-node report: two names, an event ID, an op code and free-form
 * parameters.
 */
package com.tortavio.weex.models;

import java.io.Serializable;
import java.util.Map;

public class WXActionNodeReportObject implements Serializable {

    public String pname;
    public String bname;
    public String eventID;
    public int op;
    public Map<String, Object> param;

}
