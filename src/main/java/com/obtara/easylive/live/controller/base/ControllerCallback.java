/*
 * Contract for reporting whether an implementer is active, its state, and releasing it.
 */
package com.obtara.easylive.live.controller.base;

public interface ControllerCallback {

    boolean isActive();

    int getState();

    void release();

}
