/*
 * Adds a public list of PK friends to the common response fields; the list is null until filled.
 */
package com.obtara.easylive.model;

import com.obtara.easylive.api.BaseCommonResponse;

import java.util.List;

public class PKFriendResponse extends BaseCommonResponse {

    public List<PKFriend> list;
}
