package com.obtara.easylive.api;

import com.obtara.easylive.net.listener.ResponseListener;

import static com.obtara.easylive.api.ListenerRequests.get;
import static com.obtara.easylive.api.ListenerRequests.params;

/**
 * Room requests that answer a listener: the follow state reported from the room, answered with
 * the share text.
 */
public class RoomRequests {

    public <T> void sendFollowState(Object tag, int followState, int sessionId, int anchorId, int role, ResponseListener<T> listener) {
        get("sendfollowstate", params("state", followState, "sessionid", sessionId, "anchorid", anchorId, "role", role), listener);
    }
}
