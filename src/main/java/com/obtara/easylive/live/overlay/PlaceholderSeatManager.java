package com.obtara.easylive.live.overlay;

import com.obtara.easylive.live.overlay.base.BaseAudienceList;

/**
 * Extends BaseAudienceList but does not implement SeatManager.
 */
public class PlaceholderSeatManager extends BaseAudienceList{

    public void onUnsupported() {
        throw null;
    }
}
