/*
 * Timer callback that calls the audio screen's loadData with false on every tick, whatever the
 * tick's value.
 */
package com.obtara.easylive.pages.main.activitys;

import io.reactivex.functions.Consumer;

/**
 * The first load after the screen opens.
 */
class AudioRefreshTimerConsumer implements Consumer<Long> {
    final AudioLivingGridViewActivity activity;

    AudioRefreshTimerConsumer(AudioLivingGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long tick) {
        activity.loadData(false);
    }
}
