/*
 * Single-method callback interface taking no arguments and returning nothing.
 */
package com.obtara.easylive.pages.personal.views;

public interface OnDoneListener {
    void onDone();
}
