/*
 * Extends the common response with an int status that is compared against the two constants: 0
 * means not matching, 1 means matching.
 */
package com.obtara.easylive.model;

import com.obtara.easylive.api.BaseCommonResponse;

public class PKMatchStatusResponse extends BaseCommonResponse {
    public static final int STATUS_NOT_MATHING = 0;//没在匹配
    public static final int STATUS_MATHING = 1;//匹配中

    public int status;
}
