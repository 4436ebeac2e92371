package com.obtara.easylive.live.overlay.pk;

/**
 * The PK controller of a room (video or audio), as the room's fragments hand it to the toolbar.
 */
public interface PKStateCallback {
    boolean isPkOngoing();

    int getOpponentUserId();
}
