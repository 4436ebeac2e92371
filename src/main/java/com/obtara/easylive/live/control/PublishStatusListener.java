/*
 * Completion callback for an audio effect step: when the step finishes, it tells the controller
 * reached through its owner that the fragment is visible.
 */
package com.obtara.easylive.live.control;

public class PublishStatusListener implements AudioEffectController.Callback {

    final AudioEffectController.PublishCallback.StatusHandler owner;

    PublishStatusListener(AudioEffectController.PublishCallback.StatusHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.parent.controller.onFragmentVisible();
    }
}
