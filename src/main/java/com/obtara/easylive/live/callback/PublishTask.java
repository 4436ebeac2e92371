/*
 * Declares a two-method contract, start and cancel, with no arguments or results.
 */
package com.obtara.easylive.live.callback;

public interface PublishTask {
    void start();
    void cancel();
}
