package com.tortavio.easylive.songstudio.video.player;

/** Stand-in for the native video player's connect callback (the player library is not on this machine). */
public interface OnInitializedCallback {
    enum OnInitialStatus {
        CONNECT_SUCESS,
        CONNECT_FAILED
    }

    void onInitialized(OnInitialStatus status);
}
