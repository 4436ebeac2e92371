/*
 * Callback that hands the selected item's integer type to its listener.
 */
package com.obtara.easylive.live.receiver.controller;

public interface ItemSelectListener {
    void onItemSelected(int type);
}
