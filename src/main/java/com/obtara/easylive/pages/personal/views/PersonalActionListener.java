/*
 * Declares a single no-argument callback, notifyUpdate, for implementers.
 */
package com.obtara.easylive.pages.personal.views;

public interface PersonalActionListener {
    void notifyUpdate();
}
