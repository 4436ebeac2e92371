package com.obtara.easylive.api;

import com.obtara.easylive.net.listener.ResponseListener;

import static com.obtara.easylive.api.ListenerRequests.get;
import static com.obtara.easylive.api.ListenerRequests.params;

/**
 * The recommended songs and the songs the anchor's fans request; each answers its listener.
 */
public class SongServiceRequests {

    public <T> void fetchRecommendSongs(Object tag, int start, int num, ResponseListener<T> listener) {
        get("gethotsongs", params("start", start, "num", num), listener);
    }

    public <T> void fetchFansSongs(Object tag, int sourceType, ResponseListener<T> listener) {
        get("getfanssongs", params("sourcetype", sourceType), listener);
    }
}
