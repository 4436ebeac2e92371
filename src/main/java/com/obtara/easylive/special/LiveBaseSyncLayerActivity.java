package com.obtara.easylive.special;

import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;

public class LiveBaseSyncLayerActivity extends ObtaRaBaseActivity {
    protected void onSessionUpdated(SessionInfo session) {

    }

    /**
     * True for rooms that are played back rather than watched live; their end page offers no
     * follow.
     */
    public boolean isPlaybackMode() {
        return false;
    }
}
