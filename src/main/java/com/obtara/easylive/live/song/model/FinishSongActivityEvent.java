package com.obtara.easylive.live.song.model;

/**
 * Asks the song screen of that simple class name, or every one for "all_activity", to close.
 */
public class FinishSongActivityEvent {
    private final String activityName;

    public FinishSongActivityEvent(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }
}
