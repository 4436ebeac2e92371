/*
 * Passes the avatar picker's camera click to listeners on the shared RxBus by posting an
 * "onClickCamera" event with an empty payload.
 */
package com.obtara.easylive.live.publisher.activity;

import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.publish.AvatarPicker;
import com.obtara.easylive.model.ELMessageEvent;

class CameraClickCallback implements AvatarPicker.OnCameraClickListener {

    final LiveAnchorChangeCoverActivity activity;

    CameraClickCallback(LiveAnchorChangeCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraClick() {
        RxBus.getInstance().post(new ELMessageEvent("onClickCamera", ""));
    }
}
