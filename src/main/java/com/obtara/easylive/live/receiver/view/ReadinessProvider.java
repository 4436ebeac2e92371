/*
 * Reports a numeric state and whether the implementer counts as ready.
 */
package com.obtara.easylive.live.receiver.view;

public interface ReadinessProvider {
    int getState();

    boolean isReady();
}
