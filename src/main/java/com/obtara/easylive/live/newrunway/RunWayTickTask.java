/*
 * On the main thread, puts the run way view's next pending description into its description text
 * view.
 */
package com.obtara.easylive.live.newrunway;

class RunWayTickTask implements Runnable {
    final RunWayTickConsumer consumer;

    RunWayTickTask(RunWayTickConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void run() {
        consumer.view.getDescView().setText(consumer.view.pollPendingDesc());
    }
}
