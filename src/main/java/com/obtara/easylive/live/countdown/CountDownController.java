/*
 * Contract for the anchor's start countdown: show attaches it, start runs it with a finish
 * callback, and release frees it.
 */
package com.obtara.easylive.live.countdown;

import com.obtara.easylive.live.publisher.fragment.LiveAnchorFragment;
import com.obtara.easylive.live.publisher.view.CountDownView;

public interface CountDownController {

    void show(LiveAnchorFragment liveAnchorFragment);

    void start(CountDownView.CountDownListener countDownFinishListener);

    boolean isRunning();

    void release();
}
