package com.obtara.easylive.live.listener;

/**
 * The viewer's choice in the mic-link dialog: video or audio only.
 */
public interface LianmaiSelectListener {
    void onSelected(boolean video);
}
