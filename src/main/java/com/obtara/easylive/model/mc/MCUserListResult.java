/*
 * Audience list response holding max and waiting counters plus the list of MCUser entries, all
 * public and unvalidated.
 */
package com.obtara.easylive.model.mc;

import java.io.Serializable;
import java.util.List;

/**
 * k9获取观众列表后返回的数据
 */

public class MCUserListResult implements Serializable {

    public int max;
    public int waiting;
    public List<MCUser> list;
}
