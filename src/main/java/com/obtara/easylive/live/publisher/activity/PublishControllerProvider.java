/*
 * Lets callers obtain an AudioEffectController from any implementing object without depending on
 * its concrete class.
 */
package com.obtara.easylive.live.publisher.activity;

import com.obtara.easylive.live.control.AudioEffectController;

public interface PublishControllerProvider {

    AudioEffectController getPublishController();

}
