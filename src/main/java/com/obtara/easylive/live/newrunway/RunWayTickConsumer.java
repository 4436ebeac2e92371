/*
 * Turns each Long tick from an RxJava stream into a RunWayTickTask posted to the main thread for
 * the held view.
 */
package com.obtara.easylive.live.newrunway;

import com.obtara.easylive.utils.IoHelper;

import io.reactivex.functions.Consumer;

class RunWayTickConsumer implements Consumer {

    final RunWayView view;

    RunWayTickConsumer(RunWayView runWayView) {
        this.view = runWayView;
    }

    @Override
    public void accept(Object o) throws Exception {
        onTick((Long) o);
    }

    public void onTick(Long tick) {
        IoHelper.runOnMainThread(new RunWayTickTask(this));
    }

}
