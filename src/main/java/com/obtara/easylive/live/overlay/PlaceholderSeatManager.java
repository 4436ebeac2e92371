package com.obtara.easylive.live.overlay;

import com.obtara.easylive.live.controller.base.BaseController;

/**
 * Extends BaseController but does not implement SeatManager.
 */
public class PlaceholderSeatManager extends BaseController{

    public void onUnsupported() {
        throw null;
    }
}
