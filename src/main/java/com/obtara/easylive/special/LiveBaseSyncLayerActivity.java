package com.obtara.easylive.special;

import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;

public class LiveBaseSyncLayerActivity extends ObtaRaBaseActivity {
    protected void onSessionUpdated(SessionInfo session) {

    }
}
