/*
 * Anchor video fragment that also receives publish UI and mic callbacks. Both mic callbacks are
 * empty here, so mic control and finish messages do nothing unless a subclass overrides them.
 */
package com.obtara.easylive.special;

import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.live.publisher.fragment.LiveVideoAnchorFragment;
import com.obtara.easylive.live.dispatch.MicListener;
import com.obtara.easylive.live.websocket.model.ControlMicMsg;
import com.obtara.easylive.live.websocket.model.FinishMyMic;

public abstract class LiveMicAnchorSyncLayerFragment extends LiveVideoAnchorFragment implements PublishStudio.PublishUiCallback, MicListener {

    @Override
    public void onControlMic(ControlMicMsg msg) {

    }

    @Override
    public void onFinishMyMic(FinishMyMic msg) {

    }
}
