/*
 * Declares one no-argument callback, onRefresh2, for implementers to run.
 */
package com.obtara.easylive.pages.personal.views;

public interface CardActionListener {
    void onRefresh2();
}
