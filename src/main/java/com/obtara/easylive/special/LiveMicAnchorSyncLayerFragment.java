package com.obtara.easylive.special;

import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.live.publisher.fragment.LiveVideoAnchorFragment;
import com.obtara.easylive.live.callback.MicViewerCallback;
import com.obtara.easylive.live.websocket.model.ControlMicMsg;
import com.obtara.easylive.live.websocket.model.FinishMyMic;

public abstract class LiveMicAnchorSyncLayerFragment extends LiveVideoAnchorFragment implements PublishStudio.PublishUiCallback, MicViewerCallback {

    @Override
    public void onControlMicMsg(ControlMicMsg msg) {

    }

    @Override
    public void onFinishMyMic(FinishMyMic msg) {

    }
}
