package com.obtara.easylive.pages.main.activitys;

import io.reactivex.functions.Consumer;

/**
 * A poll tick: loadData only goes to the network once the result has expired.
 */
class AudioExpireTimerConsumer implements Consumer<Long> {
    final AudioLivingGridViewActivity activity;

    AudioExpireTimerConsumer(AudioLivingGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long tick) {
        activity.loadData(false);
    }
}
