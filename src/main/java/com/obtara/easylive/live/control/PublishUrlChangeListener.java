/*
 * Completion callback that moves publishing to a new RTMP address. It logs the new publish URL,
 * clears the controller's isPublishing flag, and then asks the controller to switch to the Rtmp it
 * holds, in that order.
 */
package com.obtara.easylive.live.control;

import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.Rtmp;

public class PublishUrlChangeListener implements AudioEffectController.Callback {
    final AudioEffectController.PublishCallback.UrlChangeHandler owner;
    final Rtmp rtmp;

    PublishUrlChangeListener(AudioEffectController.PublishCallback.UrlChangeHandler owner, Rtmp rtmp) {
        this.owner = owner;
        this.rtmp = rtmp;
    }

    @Override
    public void onComplete() {
        KTVLog.d("PublishStudio", "changePublishUrl:" + rtmp.getPublishUrl());
        owner.parent.controller.isPublishing = false;
        owner.parent.controller.changePublishUrl(rtmp);
    }
}
