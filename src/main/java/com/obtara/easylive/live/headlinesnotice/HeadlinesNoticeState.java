package com.obtara.easylive.live.headlinesnotice;

/**
 * Process-wide record of the current headline notice's target. Its data sits in static fields
 * behind a single instance, so every caller sees the same values. activate stores the values and
 * marks it active, reset clears them, and getSchemeUrl builds a scheme link from them.
 */
public class HeadlinesNoticeState {
    private static int userId;
    private static int sessionId;
    private static int category;

    private static boolean active;

    private HeadlinesNoticeState() {
    }

    private static final HeadlinesNoticeState instance = new HeadlinesNoticeState();

    public static HeadlinesNoticeState getInstance() {
        return instance;
    }

    public void reset() {
        active = false;
        sessionId = 0;
        userId = 0;
        // Category goes to -1, not 0, after a reset.
        category = -1;
    }

    public String getSchemeUrl() {
        // Joins the current uid, sid and category into the query, whether or not the state is
        // active.
        return "livedemo://?ac=live&uid=" + userId + "&sid=" + sessionId + "&category=" + category;
    }

    public boolean isActive() {
        return active;
    }

    public void activate(String noticeId, int sessionId, int userId, int category) {
        HeadlinesNoticeState.sessionId = sessionId;
        HeadlinesNoticeState.userId = userId;
        HeadlinesNoticeState.category = category;
        HeadlinesNoticeState.active = true;
    }
}
