package com.obtara.easylive.live.publish;

/**
 * What the app is doing with the stream now: pushing as an anchor, joined to an RTC channel, or
 * linked to an anchor as a viewer. One live at a time is allowed.
 */
public final class LiveStateChecker {
    private static volatile boolean publishing;
    private static volatile boolean agoraJoined;
    private static volatile boolean linking;

    private LiveStateChecker() {
    }

    public static void onPublishStarted() {
        publishing = true;
    }

    public static void onPublishStopped() {
        publishing = false;
    }

    public static void markAgoraJoined() {
        agoraJoined = true;
    }

    public static void onLinkStarted() {
        linking = true;
    }

    public static void onLinkStopped() {
        linking = false;
    }

    public static void reset() {
        publishing = false;
        agoraJoined = false;
        linking = false;
    }

    public static boolean isPublishing() {
        return publishing;
    }

    /**
     * An anchor's live is going on: its stream is up or it has joined the RTC channel.
     */
    public static boolean isLiving() {
        return publishing || agoraJoined;
    }

    /**
     * The anchor's stream is ready for the room's actions (song, link, PK, more).
     */
    public static boolean isPublishReady() {
        return publishing || agoraJoined;
    }

    public static boolean isLiveStateValid() {
        return isPublishReady();
    }

    public static boolean isAvailable() {
        return isPublishReady();
    }

    /**
     * The RTMP push may not start while the RTC channel carries the stream or a viewer link runs.
     */
    public static boolean isPublishBlocked() {
        return agoraJoined || linking;
    }

    /**
     * The RTC engine may be used when no RTMP push is running, or once the anchor has joined its
     * channel, which then carries the stream in place of the push.
     */
    public static boolean check() {
        return !publishing || agoraJoined;
    }
}
