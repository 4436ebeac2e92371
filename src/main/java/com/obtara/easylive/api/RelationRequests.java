/*
 * Each method maps to one action name and its parameters, sent through ListenerRequests.get. The
 * listener's declared type decides how the reply's result is parsed.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.net.listener.ResponseListener;

import static com.obtara.easylive.api.ListenerRequests.get;
import static com.obtara.easylive.api.ListenerRequests.params;

/**
 * Following, blacklisting and room admins from the user card; each answers its listener.
 */
public class RelationRequests {

    /**
     * follow and unfollow send the target under the key follow, while the other calls send it
     * under userid. Int and String ids both go out as text through params.
     */
    public <T> void follow(Object tag, int userId, int sessionId, ResponseListener<T> listener) {
        get("followuser", params("follow", userId, "sessionid", sessionId), listener);
    }

    public <T> void unfollow(Object tag, String userId, ResponseListener<T> listener) {
        get("cancelfollow", params("follow", userId), listener);
    }

    public <T> void block(Object tag, int userId, ResponseListener<T> listener) {
        get("addblacklist", params("userid", userId), listener);
    }

    public <T> void unblock(Object tag, int userId, ResponseListener<T> listener) {
        get("removeblacklist", params("userid", userId), listener);
    }

    /**
     * Admin changes apply to the room given by sessionId.
     */
    public <T> void addAdmin(Object tag, int userId, int sessionId, ResponseListener<T> listener) {
        get("setadmin", params("userid", userId, "sessionid", sessionId), listener);
    }

    public <T> void removeAdmin(Object tag, int userId, int sessionId, ResponseListener<T> listener) {
        get("cancleadmin", params("userid", userId, "sessionid", sessionId), listener);
    }
}
